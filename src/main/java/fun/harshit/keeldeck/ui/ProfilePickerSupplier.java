/*
 * A no-argument click handler that binds one profile to a selection callback. Kind 0 calls
 * selectProfile and any other kind calls onProfileChosen, both with the same stored callback and
 * profile.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.model.Profile;

// Profile picker click callbacks; kind selects the body.
public final class ProfilePickerSupplier implements T3.a_2 {
  public final int kind;

  public final T3.c_2 onSelect;

  public final Profile profile;

  public ProfilePickerSupplier(final T3.c_2 onSelect,
      final Profile profile, final int switching_field) {
    this.onSelect = onSelect;
    this.profile = profile;
    this.kind = switching_field;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
    case 0:
      {
        return DeckScreenKt$ProfilePicker$1$1$2.selectProfile(this.onSelect, this.profile);
      }
    default:
      {
        return DeckScreenKt$ProfilePicker$1$1$2$1$2.onProfileChosen(this.onSelect, this.profile);
      }
    }
  }
}
