package com.allanex.been

data class VerifySmsListVO(var smsList: MutableList<SmsInfo> = mutableListOf()) {
    // Equal when both lists have the same size and every entry of each list is in the other one
    override fun equals(other: Any?): Boolean { 
        if (other !is VerifySmsListVO) return false
        if (smsList.size != other.smsList.size) return false
        var isEqual = true
        // Order is ignored and duplicates are not counted, so [a, a, b] equals [a, b, b].
        smsList.forEach { sms ->
            if (!other.smsList.contains(sms)) {
                isEqual = false
                // Stops at the first entry the other list lacks.
                return isEqual
            }
        }
        return isEqual && smsList.containsAll(other.smsList)
    }

    override fun hashCode(): Int {
        return smsList.toSet().hashCode()
    }

    override fun toString(): String {
        return "VerifySmsListVO(smsList=$smsList)"
    }
}
