package app.events

/** Wall-clock source used when scheduling uploads. */
internal val currentTimeMillis: () -> Long = System::currentTimeMillis
