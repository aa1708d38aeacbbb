// Stand-in for the HTML browser library's ice.net: the event handed to authentication listeners.
package ice.net;

import java.util.EventObject;

public class AuthenticationEvent extends EventObject {
    private final Authentication authentication;

    public AuthenticationEvent(Object source, Authentication authentication) {
        super(source);
        this.authentication = authentication;
    }

    public Authentication getAuthentication() { return authentication; }
}
