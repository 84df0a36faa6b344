// Stand-in for androidx.activity.result.ActivityResultCallback, under the obfuscated name c the
// first commit uses.
package androidx.activity.result;

public interface c {

    /** onActivityResult. */
    void c(Object result);
}
