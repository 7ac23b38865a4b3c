package unnamed

/**
 * Builds short diagnostic messages. With a first argument holding `%s` placeholders, the other
 * arguments fill them in order (extra arguments are appended in brackets); otherwise the
 * arguments' texts are joined as they are.
 */
object MessageFormatter {

    @JvmStatic
    fun format(vararg args: Any?): String {
        val first = args.firstOrNull()
        if (first is String && args.size > 1 && first.contains("%s")) {
            return fillTemplate(first, args.copyOfRange(1, args.size))
        }
        val builder = StringBuilder()
        for (arg in args) {
            builder.append(arg.toString())
        }
        return builder.toString()
    }

    private fun fillTemplate(template: String, values: Array<out Any?>): String {
        val builder = StringBuilder(template.length + 16 * values.size)
        var start = 0
        var index = 0
        while (index < values.size) {
            val placeholder = template.indexOf("%s", start)
            if (placeholder == -1) {
                break
            }
            builder.append(template, start, placeholder).append(values[index++].toString())
            start = placeholder + 2
        }
        builder.append(template, start, template.length)
        if (index < values.size) {
            builder.append(" [")
            builder.append(values.copyOfRange(index, values.size).joinToString(", ") { it.toString() })
            builder.append(']')
        }
        return builder.toString()
    }
}
