package ext

// Text tests that accept null: a value is empty when it is null or has no characters.

fun CharSequence?.isEmptyValue() = isNullOrEmpty()

fun CharSequence?.isNotEmptyValue() = !isNullOrEmpty()

val CharSequence?.isValid get() = !isNullOrEmpty()

val CharSequence?.isInvalid get() = isNullOrEmpty()
