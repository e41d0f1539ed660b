package textutils

/** Empty and blank tests for text that may be null. */
object TextUtils2 {
    fun isEmpty(text: CharSequence?) = text == null || text.isEmpty()
    fun isNotEmpty(text: CharSequence?) = !isEmpty(text)
    fun isBlank(text: CharSequence?) = text == null || text.isBlank()
    fun hasText(text: CharSequence?) = !isBlank(text)
}
