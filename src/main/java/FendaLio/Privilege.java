package FendaLio;

/** A privilege of a daemon user, named as the column of mysql.user and mysql.db that shows it. */
enum Privilege {
  /**
   * Each name is the column name itself, so renaming a constant breaks that match.
   */
  Select_priv, Insert_priv, Update_priv, Delete_priv, Create_priv, Drop_priv, Grant_priv, Alter_priv, Show_db_priv,
  Show_view_priv, Execute_priv, Create_user_priv
}
