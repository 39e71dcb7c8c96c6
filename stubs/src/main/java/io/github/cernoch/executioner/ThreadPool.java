/*
 * Stand-in for the executioner library of the same name (see Call).
 */
package io.github.cernoch.executioner;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs submitted tasks on its threads. Zero threads means a new thread whenever all are busy, so
 * tasks that wait for each other (such as the readers of one process's pipes) never starve.
 */
public class ThreadPool {

    private static final ThreadMXBean BEAN = ManagementFactory.getThreadMXBean();

    private final ExecutorService executor;

    /**
     * @param daemon whether the threads let the JVM exit while they run
     */
    public ThreadPool(int threads, boolean daemon) {
        this(threads, daemon, Executors.defaultThreadFactory());
    }

    public ThreadPool(int threads, boolean daemon, ThreadFactory factory) {
        ThreadFactory marked = task -> {
            Thread thread = factory.newThread(task);
            thread.setDaemon(daemon);
            return thread;
        };
        executor = threads <= 0 ? Executors.newCachedThreadPool(marked)
                : Executors.newFixedThreadPool(threads, marked);
    }

    public <T> Futurex<T> submit(Callable<T> task) {
        return new Task<>(task, Exception.class);
    }

    public <T, E extends Exception> Future<T, E> submit(Class<E> thrown, Call<T, E> task) {
        return new Task<>(task, thrown);
    }

    public void shutdown() {
        executor.shutdown();
    }

    private class Task<T, E extends Exception> implements Future<T, E> {

        private final Class<E> thrown;
        private final java.util.concurrent.Future<T> future;
        private volatile long cpuTime;

        Task(Callable<T> task, Class<E> thrown) {
            this.thrown = thrown;
            this.future = executor.submit(() -> {
                long start = BEAN.getCurrentThreadCpuTime();
                try {
                    return task.call();
                } finally {
                    cpuTime = BEAN.getCurrentThreadCpuTime() - start;
                }
            });
        }

        @Override
        public T get() throws InterruptedException {
            try {
                return future.get();
            } catch (ExecutionException ex) {
                throw rethrow(ex.getCause());
            }
        }

        @Override
        public T get(long timeout) throws InterruptedException, TimeoutException {
            try {
                return future.get(timeout, TimeUnit.MILLISECONDS);
            } catch (ExecutionException ex) {
                throw rethrow(ex.getCause());
            } catch (java.util.concurrent.TimeoutException ex) {
                throw new TimeoutException(timeout);
            }
        }

        @Override
        public void cancel() {
            future.cancel(true);
        }

        @Override
        public long cpuTime() {
            return cpuTime;
        }

        /**
         * Throws the task's own exception unchanged when it is of the submitted class (or an
         * unchecked one); anything else comes wrapped in an IllegalStateException.
         */
        private RuntimeException rethrow(Throwable cause) {
            if (cause instanceof Error) throw (Error) cause;
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (thrown.isInstance(cause)) throw ThreadPool.<RuntimeException>sneaky(cause);
            throw new IllegalStateException(cause);
        }
    }

    @SuppressWarnings("unchecked")
    private static <X extends Throwable> X sneaky(Throwable cause) throws X {
        throw (X) cause;
    }
}
