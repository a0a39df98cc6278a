/*
 * Lets one function type stand for a DeckTools script deletion, three calls that take a
 * ClassSerialDescriptorBuilder, and one call that takes a Map.Entry, chosen by kind.
 */
package fun.harshit.keeldeck.tools;

import functions.OneArgFunction;

import java.util.Map;

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonObject;

public final class SerialFunction1 implements OneArgFunction {
    // Selects which target invoke() calls.
    public final int kind;

    public SerialFunction1(int k) {
        this.kind = k;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            // Kind 0 is the only DeckTools call, kinds 1 to 3 pass the builder to serialization
            // library methods, and every other kind casts the argument to Map.Entry for
            // JsonObject.c.
            case 0:
                return DeckTools.deleteScriptTool((JsonObject) arg);
            case 1:
                return SerialDescriptorsKt.a((ClassSerialDescriptorBuilder) arg);
            case 2:
                return SerialDescriptorsKt.b((ClassSerialDescriptorBuilder) arg);
            case 3:
                return JsonElementSerializer.a((ClassSerialDescriptorBuilder) arg);
            default:
                return JsonObject.c((Map.Entry) arg);
        }
    }
}
