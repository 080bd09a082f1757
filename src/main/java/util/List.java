package util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 * The backing array is always exactly full: add and remove copy into a new array sized to the new
 * count, so length equals list.length after them.
 */
public class List<Type> {

    Object[] list;
    public int length;

    public List() {
        list = new Object[0];
        length = 0;
    }

    public void add(Type obj) {
        // Each call allocates and copies the whole array, so adding n items one at a time copies
        // about n*n/2 references. The varargs overload copies once per batch.
        Object[] newList = new Object[list.length + 1];
        for (int i = 0; i < list.length; i++) {
            newList[i] = list[i];
        }
        newList[newList.length - 1] = obj;
        list = newList;
        length = newList.length;
    }

    public void add(Type... objs) {
        // For example, 3 stored items plus 2 passed gives a 5-slot array, with the new items at
        // indexes 3 and 4.
        Object[] newList = new Object[list.length + objs.length];
        for (int i = 0; i < list.length; i++) {
            newList[i] = list[i];
        }
        for (int i = 0; i < objs.length; i++) {
            newList[i + list.length] = objs[i];
        }
        list = newList;
        length = newList.length;
    }

    /**
     * set and get index the backing array directly, so an index outside 0..length-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void set(int index, Type obj) {
        list[index] = obj;
    }

    public Type get(int index) {
        return (Type) list[index];
    }

    public void remove(int index) {
        // Items after index shift down one, so removing index 1 from [a, b, c] gives [a, c]. On an
        // empty list the size is -1 and this throws NegativeArraySizeException.
        Object[] newList = new Object[list.length - 1];
        for (int i = 0; i < list.length - 1; i++) {
            if (i >= index) {
                newList[i] = list[i + 1];
            } else {
                newList[i] = list[i];
            }
        }
        list = newList;
        length = newList.length;
    }

    public String arrayToString() {
        String s = "";
        for (Object o : list) {
            // A null element throws NullPointerException here, while toString below prints it as
            // "null".
            s += o.toString() + "\n";
        }
        return s;
    }

    public Type[] toArray() {
        // Type is erased, so the array takes the closest class that all non-null items share. An
        // empty list gives an Object[].
        Class<?> c = null;
        for (Object o : list) {
            if (o == null) continue;
            if (c == null) c = o.getClass();
            while (!c.isInstance(o)) c = c.getSuperclass();
        }
        Type[] array = (Type[]) Array.newInstance(c == null ? Object.class : c, length);
        System.arraycopy(list, 0, array, 0, length);
        return array;
    }

    /**
     * Check if variable fieldName is from .class c. Will call sort,
     * if it is.
     * 
     * @param fieldName the name of the field that is to be sorted by
     * @param c         the class of the list
     * @see #sort()
     */
    public void sort(String fieldName, Class<?> c) {
        // getFields returns only public fields, including inherited ones. partition then reads the
        // field from each element's own runtime class.
        for (Field f : c.getFields()) {
            if (f.getName().equals(fieldName)) {
                list = new QuickSort().sort((Type[]) list, fieldName);
                return;
            }
        }
        System.err.println("Couldn't find a Field called: " + fieldName);
    }

    /**
     * Sorts this array of Numbers.<br>
     * The items in the array can either be: Integers,
     * Floats, Doubles, Bytes, Shorts or Longs.<br>
     * If the items are different or not one of the above, the sorting will
     * yield wrong results.<br>
     * <b>WARNING:</b>: This function does not check if Type Type is one
     * of the above, so please be careful, 
     * 
     */
    public void sort() {
        // The comparison type is taken from element 0 only.
        list = new QuickSort().sort((Type[]) list);
    }

    /**
     * Flips this list so that the first item will become the last
     * and the last will become the first.<br>
     * So: the new list's first item is the old list's last item.
     */
    public void flip() {
        Object[] temp = new Object[list.length];
        for (int i = 0; i < list.length; i++) {
            // For example, [a, b, c] fills temp[2]=a, temp[1]=b, temp[0]=c.
            temp[list.length - i - 1] = list[i];
        }
        list = temp;
    }

    /**
     * Lomuto quicksort that sorts in place. The last element of each range is the pivot.
     */
    private class QuickSort {
        String fieldName;

        int partition(Type[] arr, int low, int high)
                throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException {

            // getFloat only reads primitive fields that widen to float. A boxed or non-numeric
            // field throws IllegalArgumentException, which sortArr catches.
            float pivot = arr[high].getClass().getField(fieldName).getFloat(arr[high]);

            // i marks the end of the region holding values <= pivot, so it starts one before low.
            int i = (low - 1);

            for (int j = low; j < high; j++) {
                if (arr[j].getClass().getField(fieldName).getFloat(arr[j]) <= pivot) {

                    i++;

                    Type temp = arr[i];
                    arr[i] = arr[j];
                    arr[j] = temp;
                }
            }

            // The pivot moves to just after the <= region, which is its final sorted position.
            Type temp = arr[i + 1];
            arr[i + 1] = arr[high];
            arr[high] = temp;

            return i + 1;
        }

        int numPartition(Type[] arr, int low, int high) {
            int type = 0;
            // Determan the type
            if (arr[0] instanceof Integer) {
                type = 1;
            } else if (arr[0] instanceof Float) {
                type = 2;
            } else if (arr[0] instanceof Double) {
                type = 3;
            } else if (arr[0] instanceof Byte) {
                type = 4;
            } else if (arr[0] instanceof Short) {
                type = 5;
            } else if (arr[0] instanceof Long) {
                type = 6;
            }

            // The pivot is kept separately for each type
            int iPivot = -1;
            float fPivot = -1;
            double dPivot = -1;
            byte bPivot = -1;
            short sPivot = -1;
            long lPivot = -1;

            // Set all the pivot's depending on type
            // error throwing in functions would be ideal here
            switch (type) {
                case 1: // integer
                    iPivot = (int) arr[high];
                    break;
                case 2: // float
                    fPivot = (float) arr[high];
                    break;
                case 3: // double
                    dPivot = (double) arr[high];
                    break;
                case 4: // byte
                    bPivot = (byte) arr[high];
                    break;
                case 5: // short
                    sPivot = (short) arr[high];
                    break;
                case 6: // long
                    lPivot = (long) arr[high];
                    break;
                default:
                    break;
            }

            int i = (low - 1);

            for (int j = low; j < high; j++) {
                // Check if the arr[j] is smaller than the pivot
                if ((type == 1 && ((int) arr[j]) <= iPivot) || (type == 2 && ((float) arr[j]) <= fPivot)
                        || (type == 3 && ((double) arr[j]) <= dPivot) || (type == 4 && ((byte) arr[j]) <= bPivot)
                        || (type == 5 && ((short) arr[j]) <= sPivot) || (type == 6 && ((long) arr[j]) <= lPivot)) {
                    i++;

                    Type temp = arr[i];
                    arr[i] = arr[j];
                    arr[j] = temp;
                }
            }

            Type temp = arr[i + 1];
            arr[i + 1] = arr[high];
            arr[high] = temp;

            return i + 1;
        }

        void sortArr(Type[] arr, int low, int high) {
            // Ranges of 0 or 1 element end the recursion. pi is left out of both halves because
            // the pivot is already placed.
            if (low < high) {
                int pi;
                try {
                    pi = partition(arr, low, high);
                    sortArr(arr, low, pi - 1);
                    sortArr(arr, pi + 1, high);
                } catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e) {
                    e.printStackTrace();
                }
            }
        }

        void sortNumArr(Type[] arr, int low, int high) {
            if (low < high) {
                int pi;
                try {
                    pi = numPartition(arr, low, high);
                    sortNumArr(arr, low, pi - 1);
                    sortNumArr(arr, pi + 1, high);
                } catch (IllegalArgumentException | SecurityException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Does sorting stuff with the help from QuickSort
         * 
         * @param arr       The array that will be sorted
         * @param fieldName The name of the field
         */
        public Type[] sort(Type[] arr, String fieldName) {
            // partition reads fieldName from the instance, so it must be set before sortArr runs.
            this.fieldName = fieldName;
            // An empty array gives high -1, so nothing is sorted.
            sortArr(arr, 0, arr.length - 1);
            return arr;
        }

        public Type[] sort(Type[] arr) {
            sortNumArr(arr, 0, arr.length - 1);
            return arr;
        }
    }

    @Override
    public String toString() {
        // The output starts with Object's default class@hash text, followed by the bracketed
        // elements.
        String s = super.toString();
        s += "[";
        for (int i = 0; i < list.length; i++) {
            s += list[i];
            if (i != list.length - 1) {
                s += ", ";
            }
        }
        s += "]";
        return s;
    }
}
