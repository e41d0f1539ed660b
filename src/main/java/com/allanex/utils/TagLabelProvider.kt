/*
 * Turns a numeric tag from 1 to 20 into a display label read from string resources on each call.
 * Any other value, including 0 and negatives, falls back to the same label as tag 1.
 */
package com.allanex.utils

import com.allanex.R

class TagLabelProvider {
    companion object {

        fun getLabel(tag: Int): String {
            // The mapping exists only in this table. A new tag needs its own branch here, or it
            // shows tag 1's label; for example, 21 returns the R.string.L9 string.
            when (tag) {
                1 -> return ResourceUtils.getStringById(R.string.L9)
                2 -> return ResourceUtils.getStringById(R.string.Q9)
                3 -> return ResourceUtils.getStringById(R.string.X9)
                4 -> return ResourceUtils.getStringById(R.string.Y9)
                5 -> return ResourceUtils.getStringById(R.string.M9)
                6 -> return ResourceUtils.getStringById(R.string.T9)
                7 -> return ResourceUtils.getStringById(R.string.R9)
                8 -> return ResourceUtils.getStringById(R.string.I9)
                9 -> return ResourceUtils.getStringById(R.string.J9)
                10 -> return ResourceUtils.getStringById(R.string.K9)
                11 -> return ResourceUtils.getStringById(R.string.N9)
                12 -> return ResourceUtils.getStringById(R.string.O9)
                13 -> return ResourceUtils.getStringById(R.string.S9)
                14 -> return ResourceUtils.getStringById(R.string.U9)
                15 -> return ResourceUtils.getStringById(R.string.V9)
                16 -> return ResourceUtils.getStringById(R.string.W9)
                17 -> return ResourceUtils.getStringById(R.string.Z9)
                18 -> return ResourceUtils.getStringById(R.string.aa)
                19 -> return ResourceUtils.getStringById(R.string.H9)
                20 -> return ResourceUtils.getStringById(R.string.P9)
                else -> return ResourceUtils.getStringById(R.string.L9)
            }
        }
    }
}
