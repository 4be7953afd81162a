// Stand-in for the failure listener of an outside library's task (obfuscated name kept).
package a.e.d.a;

public interface d {
    void onFailure(Exception e);
}
