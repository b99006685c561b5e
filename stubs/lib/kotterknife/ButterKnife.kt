// Stands in for KotterKnife: `by bindView(id)` lazy view lookups for Activity, androidx Fragment and View receivers.
package kotterknife

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> = ViewLookup(id) { it.window.decorView }

fun <V : View> View.bindView(id: Int): ReadOnlyProperty<View, V> = ViewLookup(id) { it }

/** Looks up in the fragment's current view; a new view (after the old one was destroyed) is looked up again. */
fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> = ViewLookup(id) { it.view }

private class ViewLookup<T, V : View>(private val id: Int, private val root: (T) -> View?) : ReadOnlyProperty<T, V> {
    private var from: View? = null
    private var value: V? = null

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        val r = root(thisRef) ?: throw IllegalStateException("No view yet for '${property.name}'")
        if (value == null || r !== from) {
            value = r.findViewById(id) ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
            from = r
        }
        return value!!
    }
}
