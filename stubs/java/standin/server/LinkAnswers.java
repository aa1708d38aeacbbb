// Stands in for the portal server's session of a client for LINK requests: the server knows who is logged on, so a
// link saved or deleted by a request that names no user (as the Link Wizard sends them) is that user's, unless the
// server holds that link as a global one only.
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

   /**
    * A LINK save or delete naming no user acts on the record of that id the server holds: the session user's, else
    * the global one; a link it does not hold yet is the session user's.
    */
   Answers.Request writer(Answers.Request r, Store store) {
      if (r.user.isEmpty() && (store.links.containsKey(Store.key(r.objectType, r.id(), sessionUser))
            || !store.links.containsKey(Store.key(r.objectType, r.id(), "")))) {
         r.user = sessionUser;
      }
      return r;
   }
}
