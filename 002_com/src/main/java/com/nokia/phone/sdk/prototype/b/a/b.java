package com.nokia.phone.sdk.prototype.b.a;

/**
 * A rectangle from its top-left corner (a_2) to its bottom-right corner (b), which lies just
 * outside it.
 */
public class b {

    public a a_2 = new a();
    public a b = new a();

    public b() {
    }

    public b(b other) {
        this(new a(other.a_2.a, other.a_2.b), new c(other.a(), other.b()));
    }

    public b(a topLeft, c size) {
        a_2 = new a(topLeft.a, topLeft.b);
        b = new a(topLeft.a + size.c, topLeft.b + size.d);
    }

    /** Width. */
    public int a() {
        return b.a - a_2.a;
    }

    /** Height. */
    public int b() {
        return b.b - a_2.b;
    }

    public c c() {
        return new c(a(), b());
    }

    public a d() {
        return new a((a_2.a + b.a) / 2, (a_2.b + b.b) / 2);
    }

    /** Moves the rectangle by dx, dy. */
    public void a(int dx, int dy) {
        a_2 = new a(a_2.a + dx, a_2.b + dy);
        b = new a(b.a + dx, b.b + dy);
    }

    /** Grows the rectangle to take in the other one too. */
    public void b(b other) {
        a_2 = new a(Math.min(a_2.a, other.a_2.a), Math.min(a_2.b, other.a_2.b));
        b = new a(Math.max(b.a, other.b.a), Math.max(b.b, other.b.b));
    }

    /** Whether the two rectangles overlap. */
    public boolean c(b other) {
        return a_2.a < other.b.a && other.a_2.a < b.a && a_2.b < other.b.b && other.a_2.b < b.b;
    }

    /** Shrinks the rectangle to its part inside the other one (empty where they do not overlap). */
    public void d(b other) {
        a_2 = new a(Math.max(a_2.a, other.a_2.a), Math.max(a_2.b, other.a_2.b));
        b = new a(Math.max(a_2.a, Math.min(b.a, other.b.a)), Math.max(a_2.b, Math.min(b.b, other.b.b)));
    }

    public boolean equals(Object o) {
        if (!(o instanceof b)) {
            return false;
        }
        b other = (b) o;
        return a_2.a == other.a_2.a && a_2.b == other.a_2.b && b.a == other.b.a && b.b == other.b.b;
    }

    public int hashCode() {
        return ((a_2.a * 31 + a_2.b) * 31 + b.a) * 31 + b.b;
    }
}
