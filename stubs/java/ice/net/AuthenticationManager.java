// Stand-in for the HTML browser library's ice.net: asks its listeners for the user and password of a challenge
// (server or proxy) that java.net meets while a page loads.
package ice.net;

import java.awt.EventQueue;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AuthenticationManager {
    private final List<AuthenticationListener> listeners = new CopyOnWriteArrayList<>();

    AuthenticationManager() { }

    public void addAuthenticationListener(AuthenticationListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void removeAuthenticationListener(AuthenticationListener l) { listeners.remove(l); }

    /** Each listener in turn until one gives a user name or gives up; none answering gives up. */
    Authentication challenge(String realm) {
        Authentication auth = new Authentication(realm);
        for (AuthenticationListener l : listeners) {
            Runnable ask = () -> l.onAuthenticationEvent(new AuthenticationEvent(this, auth));
            try {
                if (EventQueue.isDispatchThread()) ask.run(); else EventQueue.invokeAndWait(ask);
            } catch (Exception e) {
                auth.setGiveUp(true);
            }
            if (auth.isGiveUp() || auth.getUserName() != null) break;
        }
        return auth;
    }

    Authenticator authenticator() {
        return new Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication() {
                Authentication auth = challenge(getRequestingPrompt());
                if (auth.isGiveUp() || auth.getUserName() == null) return null;
                String pw = auth.getPassword();
                return new PasswordAuthentication(auth.getUserName(), pw == null ? new char[0] : pw.toCharArray());
            }
        };
    }
}
