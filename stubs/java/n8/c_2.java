// Stand-in for the runtime-permission helper's PermissionResult (PermissionManager-style library,
// not served), under the obfuscated name the callers use: a() = all granted, b() = denied,
// c() = denied for good ("don't ask again"), when the app can only send the user to its settings.
package n8;

public interface c_2 {
    void a();

    void b();

    void c();
}
