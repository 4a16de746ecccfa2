/*
 * System cursor that yields one row per account in the user store, holding the user name, the
 * stored password string with a known scheme prefix removed, and a Y or N flag for each of twelve
 * privileges. Columns come from the caller, and the result wraps them with the base class's query.
 */
package FendaLio;

import java.util.ArrayList;
import java.util.List;

final class UserTableResultSet extends SystemTableCursor
{
  private final UserAccountStore userAccounts;

  public UserTableResultSet(UserAccountStore userAccounts, ColumnMeta[] columns)
  {
    super(null, columns);
    this.userAccounts = userAccounts;
  }

  @Override
  public QueryResult execute() throws Exception
  {
    List result = new ArrayList();
    // Row order follows getUserNames, and each name is looked up again for its account.
    String[] userNames = this.userAccounts.getUserNames();
    RowBuilder builder = new MapRowBuilder();

    for (String username : userNames)
    {
      UserAccount account = this.userAccounts.getUser(username);
      String password = account.getPassword();

      // strip the hash scheme prefix
      if (password.startsWith("SHA1SHA1:"))
      {
        // Only one prefix is removed and any other string passes through unchanged, e.g.
        // SHA1SHA1:abc becomes abc.
        password = password.substring("SHA1SHA1:".length());
      } else if (password.startsWith("aes256pk:"))
      {
        password = password.substring("aes256pk:".length());
      }

      // One builder is reused for every row; each pass sets the same fourteen keys, so no value
      // from a previous user carries over.
      builder.set("User", username)
        .set("authentication_string", password)
        .set("Create_user_priv", account.hasPrivilege(Privilege.Create_user_priv) ? "Y" : "N")
        .set("Create_priv", account.hasPrivilege(Privilege.Create_priv) ? "Y" : "N")
        .set("Drop_priv", account.hasPrivilege(Privilege.Drop_priv) ? "Y" : "N")
        .set("Select_priv", account.hasPrivilege(Privilege.Select_priv) ? "Y" : "N")
        .set("Insert_priv", account.hasPrivilege(Privilege.Insert_priv) ? "Y" : "N")
        .set("Update_priv", account.hasPrivilege(Privilege.Update_priv) ? "Y" : "N")
        .set("Delete_priv", account.hasPrivilege(Privilege.Delete_priv) ? "Y" : "N")
        .set("Alter_priv", account.hasPrivilege(Privilege.Alter_priv) ? "Y" : "N")
        .set("Show_db_priv", account.hasPrivilege(Privilege.Show_db_priv) ? "Y" : "N")
        .set("Show_view_priv", account.hasPrivilege(Privilege.Show_view_priv) ? "Y" : "N")
        .set("Execute_priv", account.hasPrivilege(Privilege.Execute_priv) ? "Y" : "N")
        .set("Grant_priv", account.hasPrivilege(Privilege.Grant_priv) ? "Y" : "N");

      result.add(builder.build());
    }

    return new ListResult(this.columns, result, this.query);
  }
}
