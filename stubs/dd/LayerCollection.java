// Stand-in for Kotlin's array-as-collection (kotlin-stdlib), under the shrunk build's name: a
// read-only Collection over an array.
package dd;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

public final class LayerCollection<T> extends AbstractCollection<T> {
    private final T[] values;
    // True when the array was made for the call alone, so toArray may hand it on uncopied.
    private final boolean isVarargs;

    public LayerCollection(T[] values, boolean isVarargs) {
        this.values = values;
        this.isVarargs = isVarargs;
    }

    @Override
    public Iterator<T> iterator() {
        return Arrays.asList(values).iterator();
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public Object[] toArray() {
        if (isVarargs && values.getClass() == Object[].class) {
            return values;
        }
        return Arrays.copyOf(values, values.length, Object[].class);
    }
}
