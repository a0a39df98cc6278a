package `fun`.harshit.keeldeck.logic

/** How the key grid and the data panel share one screen. */
enum class PanelArrangement { KeysOnly, Stacked, Split, DataOnly, LargeStacked, LargeSplit }
