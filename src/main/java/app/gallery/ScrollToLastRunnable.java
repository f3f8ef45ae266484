/*
 * Scrolls the list to the position just before the deleted item, reading the adapter and position
 * from the owning confirm listener.
 */
package app.gallery;

public final class ScrollToLastRunnable implements Runnable {

    public final DeleteConfirmListener owner;

    public ScrollToLastRunnable(DeleteConfirmListener owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.recyclerView.getLayoutManager().scrollToPosition(owner.pos - 1);
    }
}
