/*
 * Backs a list of strings with an ArrayList whose elements may be String, ByteSequence or byte
 * arrays, and decodes them as UTF-8 when read. get replaces an element with its decoded string
 * once its bytes are valid UTF-8, so later reads skip decoding. remove and set decode the element
 * they return but cache nothing. Each write calls ensureMutable, and add, addAll, clear and remove
 * also raise modCount. asImmutable wraps a mutable list in UnmodifiableRawStringList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class ConvertingStringList extends AbstractMutableList implements RawStringList, RandomAccess
{
    public final ArrayList list;

    static
    {
        final ConvertingStringList list = new ConvertingStringList(10);
        list.mutable = false;
    }

    public ConvertingStringList(final int capacity)
    {
        this(new ArrayList<Object>(capacity));
    }

    public ConvertingStringList(final ArrayList<Object> list)
    {
        this.list = list;
    }

    @Override
    public Object getRawElement(int index)
    {
        return list.get(index);
    }

    @Override
    public void add(final int index, final Object obj)
    {
        // The cast comes before the mutability check, so a non-String value fails with
        // ClassCastException even on an immutable list.
        String s = (String) obj;
        ensureMutable();
        list.add(index, s);
        modCount++;
    }

    @Override
    public boolean addAll(final int index, final Collection collection)
    {
        ensureMutable();
        Collection values;

        // Another RawStringList hands over its raw elements, so byte forms are copied across
        // without being decoded.
        if (collection instanceof RawStringList)
        {
            values = ((RawStringList) collection).underlyingElements();
        }
        else
        {
            values = collection;
        }
        boolean result = list.addAll(index, values);
        // modCount is raised even when the collection was empty and nothing was added.
        modCount++;
        return result;
    }

    @Override
    public void clear()
    {
        ensureMutable();
        list.clear();
        modCount++;
    }

    @Override
    public Object get(final int index)
    {
        List<Object> listObj = this.list;

        Object object = listObj.get(index);
        if (object instanceof String)
        {
            return (String) object;
        }
        if (object instanceof ByteSequence)
        {
            ByteSequence byteSequence = (ByteSequence) object;
            String toString;
            // An empty sequence maps to the empty string without a decode call.
            if (byteSequence.size() == 0)
            {
                toString = "";
            }
            else
            {
                toString = byteSequence.toUtf8String();
            }
            // cache the decoded string only when the bytes are valid UTF-8
            if (byteSequence.isValidUtf8())
            {
                listObj.set(index, toString);
            }
            return toString;
        }
        // Any element that is neither String nor ByteSequence is taken to be a byte array.
        byte[] bytes = (byte[]) object;
        String toString = new String(bytes, Encoding.UTF_8);
        int len = bytes.length;
        int state = Utf8Checker.PROCESSOR.checkState(bytes, 0, len);
        // A zero state from the checker counts as valid UTF-8; only then does the string replace
        // the array in the list.
        if (state == 0)
        {
            listObj.set(index, toString);
        }
        return toString;
    }

    @Override
    public Object remove(final int index)
    {
        String toString;
        ensureMutable();
        // The removed element is decoded for the return value only and is not kept.
        Object obj = list.remove(index);
        modCount++;

        if (obj instanceof String)
        {
            return (String) obj;
        }
        if (obj instanceof ByteSequence)
        {
            ByteSequence byteSequence = (ByteSequence) obj;
            if (byteSequence.size() == 0)
            {
                toString = "";
            }
            else
            {
                toString = byteSequence.toUtf8String();
            }
            return toString;
        }
        byte[] bytes = (byte[]) obj;
        toString = new String(bytes, Encoding.UTF_8);
        return toString;
    }

    @Override
    public List<?> underlyingElements()
    {
        // Returns a read-only view of the backing list, so callers see the raw elements but cannot
        // change them.
        return Collections.unmodifiableList(list);
    }

    @Override
    public ResizableList copyWithCapacity(final int capacity)
    {
        List<Object> listObj = this.list;
        // Example: with 5 elements, a capacity of 5 or more yields a copy, while a capacity of 4
        // throws IllegalArgumentException.
        if (capacity >= listObj.size())
        {
            ArrayList<Object> jListObj = new ArrayList<Object>(capacity);
            // The copy has its own backing list but shares the element objects.
            jListObj.addAll(listObj);
            return new ConvertingStringList(jListObj);
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }


    @Override
    public Object set(final int index, final Object obj)
    {
        // The new value must be a String. The old element is decoded for the return value, and
        // modCount is left unchanged because the size stays the same.
        String str = (String) obj;
        ensureMutable();
        Object obj2 = list.set(index, str);
        String toString;
        if (obj2 instanceof String)
        {
            return (String) obj2;
        }
        else if (obj2 instanceof ByteSequence)
        {
            ByteSequence s = (ByteSequence) obj2;
            if (s.size() == 0)
            {
                toString = "";
            }
            else
            {
                toString = s.toUtf8String();
            }
            return toString;
        }
        else
        {
            byte[] bytes = (byte[]) obj2;
            toString = new String(bytes, Encoding.UTF_8);

            return toString;
        }
    }

    @Override
    public int size()
    {
        return list.size();
    }

    @Override
    public boolean addAll(final Collection collection)
    {
        // Appends by inserting at the current end through the indexed addAll.
        return addAll(list.size(), collection);
    }
    @Override
    public RawStringList asImmutable()
    {
        if (mutable)
        {
            return new UnmodifiableRawStringList(this);
        }
        // A list that is already immutable is returned as it is, not wrapped again.
        return this;
    }

}
