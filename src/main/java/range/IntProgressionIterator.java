/*
 * Yields first, first+step and so on up to last, deciding emptiness once in the constructor and
 * stopping only on an exact match with last.
 */
package range;

import java.util.NoSuchElementException;

import iterators.PrimitiveIntIterator;

public final class IntProgressionIterator extends PrimitiveIntIterator {

    public final int end;

    public boolean nextExists;

    public int next;

    public final int step;

    public IntProgressionIterator(int first, int last, int step) {
        super();
        this.step = step;
        this.end = last;
        boolean z = true;
        // Empty when a positive step starts past last or a non-positive step starts below it.
        if(step > 0) {
            if(first > last) {
                z = false;
            }
        }
        else if(first < last) {
            z = false;
        }

        this.nextExists = z;
        this.next = this.nextExists ? first : last;
    }

    @Override
    public final boolean hasNext() {
        return this.nextExists;
    }

    @Override
    public final int nextInt() {
        int value = this.next;
        // Reaching end clears nextExists; a call after that, or on an empty iterator whose next is
        // end, throws. For example, (1, 5, 2) gives 1, 3, 5.
        if(value == this.end) {
            if(!this.nextExists) {
                throw new NoSuchElementException();
            }

            this.nextExists = false;
        }
        else {
            this.next = this.step + value;
        }

        return value;
    }
}
