/*
 * Produces threads from the platform default factory and renames each one with a shared, rising
 * number so the threads it makes can be told apart.
 */
package app.billing;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillingThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = defaultFactory.newThread(r);
        // getAndIncrement returns the old value, so the first thread is PlayBillingLibrary-1 and
        // the next PlayBillingLibrary-2; being atomic, concurrent calls never get the same number.
        String name = "PlayBillingLibrary-" + threadCounter.getAndIncrement();
        thread.setName(name);
        return thread;
    }
}
