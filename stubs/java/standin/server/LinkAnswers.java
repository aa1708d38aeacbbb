// Stands in for the portal server's session of a client for LINK requests: the server knows who is logged on, so a
// link saved or deleted by a request that names no user (as the Link Wizard sends them) is that user's.
package standin.server;

class LinkAnswers {

   /** The user of the session: the one whose links were last read. */
   private String sessionUser = "";

   /** A LINK read naming a user makes that user the session's. */
   Answers.Request reader(Answers.Request r) {
      if (!r.user.isEmpty()) {
         sessionUser = r.user;
      }
      return r;
   }

   /** A LINK save or delete naming no user is the session user's. */
   Answers.Request writer(Answers.Request r) {
      if (r.user.isEmpty()) {
         r.user = sessionUser;
      }
      return r;
   }
}
