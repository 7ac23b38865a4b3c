package unnamed

/** The report helpers ([ReportHelper]) under the name the settings' handlers use. */
typealias ReportUtils = ReportHelper
