// Stand-in for the HTML browser library's ice.net: one authentication challenge, answered by a listener.
package ice.net;

public class Authentication {
    private final String realm;
    private String userName;
    private String password;
    private boolean giveUp;

    public Authentication(String realm) { this.realm = realm; }

    public String getRealm() { return realm; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setPassword(String password) { this.password = password; }
    public void setGiveUp(boolean giveUp) { this.giveUp = giveUp; }
    public String getUserName() { return userName; }
    public String getPassword() { return password; }
    public boolean isGiveUp() { return giveUp; }
    public String toString() { return "Authentication[realm=" + realm + "]"; }
}
