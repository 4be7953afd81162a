// Stand-in for the success listener of an outside library's task (obfuscated name kept).
package a.e.d.a;

public interface e<T> {
    void onSuccess(T result);
}
