package ads

import bundle.AdBundle

class ColumnAd(data: AdBundle) : AdBase(data) {
    /**
     * Missing style defaults to text.
     */
    val style: ColumnStyle = ColumnStyle.fromStyle(data.getString("adb_col_style") ?: "txt")

    /**
     * Style of a column ad, looked up by its code
     */
    enum class ColumnStyle(private val code: String) {
       IMAGE("img"),
       TEXT("txt");

        companion object ColumnStyleParser {
            private val byCode = ColumnStyle.entries.associateBy { it.code }

            /**
             * Unknown codes also fall back to TEXT instead of failing.
             */
            fun fromStyle(style: String) = byCode[style] ?: TEXT
        }
    }
}
