package io.a;

import java.util.concurrent.TimeUnit;

public abstract class e_2 {

    static final long a;
    static {
        long toleranceMin = Long.getLong("rx2.scheduler.drift-tolerance", 15);
        a = TimeUnit.MINUTES.toNanos(toleranceMin);
    }
    public void b(){
        
    }

    public io.a.b.b_2 a(Runnable run, long delay, TimeUnit unit) {
        final a_2 w = a();

        final Runnable decorated = io.a.f.a_2.a(run);

        // runs the task once on a fresh worker and releases the worker afterwards
        w.a(new Runnable() {
            @Override
            public void run() {
                try {
                    decorated.run();
                } finally {
                    w.a();
                }
            }
        }, delay, unit);

        return w;
    }

    public abstract a_2 a();

    public static abstract class a_2 implements io.a.b.b_2 {
        public abstract io.a.b.b_2 a(Runnable run, long delay, TimeUnit unit);

        public io.a.b.b_2 a(Runnable run) {
            return a(run, 0, TimeUnit.NANOSECONDS);
        }

        public long a(TimeUnit unit) {
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }
    }
}
