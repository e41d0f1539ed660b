/*
 * Holds a fixed set of class ids built from JvmAnnotationNames entries, plus a separate id for the
 * repeatable annotation, and checks a class for one marker annotation. The check hands an
 * anonymous r_2.c_2 visitor to klass.c and then reads a flag that the visitor sets.
 */
package annotations

import ga.b_2

import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.load.java.a0_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.r_2
import kotlin.reflect.jvm.internal.impl.descriptors.a1_2

object AnnotationClasses {
    /**
     * Collected into a LinkedHashSet, so iteration keeps the listed order and any repeated id is
     * stored once.
     */
    val annotationClassIds: Set<b_2> = listOf(
        JvmAnnotationNames.a, JvmAnnotationNames.k, JvmAnnotationNames.l,
        JvmAnnotationNames.d, JvmAnnotationNames.f, JvmAnnotationNames.i
    ).mapTo(LinkedHashSet()) {
        b_2.m(it)
    }

    val repeatableAnnotation: b_2 = b_2.m(JvmAnnotationNames.REPEATABLE_ANNOTATION)

    // Scans the class annotations for the class id returned by a0_2.a.a()
    fun hasMarkerAnnotation(klass: r_2): Boolean {
        var found = false
        klass.c(object : r_2.c_2 {
            override fun visitEnd() {}

            override fun b(classId: b_2, source: a1_2): r_2.a_2? {
                if (classId == a0_2.a.a()) {
                    // Once set, the flag stays true; later non-matching ids never clear it.
                    found = true
                }
                return null
            }

        }, null)
        // This is correct only if klass.c calls the visitor before it returns, since found is read
        // straight after.
        return found
    }
}
