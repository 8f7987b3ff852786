package io.a;

public interface d_2<T> {

    void a(io.a.b.b_2 d);

    void a_(T t);

    void a(Throwable e);

    void d_();
}
