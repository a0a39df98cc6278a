package `fun`.harshit.keeldeck.ui

/** Actions the Report screen offers. */
class ReportActions(
    val hasProblems: Boolean,
    val deviceInfo: String,
    val report: () -> String,
    val share: (String) -> Unit,
    val clear: () -> Unit,
)
