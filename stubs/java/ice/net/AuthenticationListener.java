// Stand-in for the HTML browser library's ice.net: answers authentication challenges (user name and password).
package ice.net;

public interface AuthenticationListener {
    void onAuthenticationEvent(AuthenticationEvent event);
}
