/*
 * Static JDBC helpers that create and probe databases, run SQL script files, compare and copy
 * tables, and move stanje, dokument, kalkulacija, faktura and tax rows from a source database into
 * a destination database on the same host. Every method takes driver, protocol, host and
 * credentials and opens its own connections through DbConnector, with URLs of the form
 * jdbc:<protocol>://<host>/<database>. The class holds no fields, so calls share nothing but the
 * databases themselves. The copy methods read source rows and build INSERT or UPDATE statements,
 * either as literal SQL text or as prepared-statement parameters. They queue these in batches that
 * run only after the last source row has been read. The document-copy methods number iddok from a
 * caller-supplied start and return the next unused number, while getid and updateid read and write
 * the DOKUMENT_ID counter in id_gen.
 */
package rs.evvinor.creator.tools.Db;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.jdbc.ScriptRunner;

import rs.evvinor.creator.tools.DbConnector;

public class DbTools {
    /**
     * Reports whether a connection to jdbc:<protocol>://<host>/<dbName> can be opened with the
     * given credentials. Any SQLException from opening or closing yields false, so a wrong
     * password or an unreachable host reads the same as a missing database.
     */
    public static boolean databaseExists(String driver, String protocol, String host, String user, String pass, String dbName ) {
        Connection con = null;
        try {
            con = DbConnector.OpenConnection(driver, "jdbc:" + protocol + "://" + host + "/" + dbName, user,  pass);
            // The connection is closed at once, because only the ability to open it matters.
            DbConnector.CloseConnection(con);
        } catch (SQLException e) {
            return false;
        }
        return true;
    }

    /**
     * Issues CREATE DATABASE for dbName over a connection that does not target dbName itself.
     * SQLException messages are collected into one text, and that text is thrown as a plain
     * Exception only after cleanup has run.
     */
    public static void createDatabase(String driver, String protocol, String host, String user, String pass, String dbName ) throws Exception {
        // Accumulates error messages; a non-empty value at the end is what signals failure.
        String ret ="";
        Connection con = null;
        // A name whose first character is a digit is wrapped in double quotes, so it is sent as a
        // quoted identifier; for example 2013targetdb reaches the server as "2013targetdb". Names
        // starting with anything else go in unquoted.
        if (StringUtils.isNumeric(StringUtils.substring(dbName, 0, 1))) {
            dbName = "\"" + dbName + "\"" ;
        }
        // For postgresql the URL ends in /postgres, so the statement runs while connected to that
        // database. For every other protocol the URL has no database path at all.
        String opt = protocol.equals("postgresql") ? "/postgres" : "";
        try {
            con = DbConnector.OpenConnection(driver, "jdbc:" + protocol + "://" + host + opt, user,  pass);
            // dbName is concatenated as is, so the quoting applied above is exactly what the
            // server receives.
            DbConnector.ExecuteQuery(con, "CREATE DATABASE " + dbName);
            DbConnector.CloseConnection(con);
        } catch (SQLException e) {
            // The failure is recorded rather than thrown, so the finally block still runs before
            // the combined message is raised below.
            ret += e.getMessage() + "\n";
        } finally {
            try {
                // Closes again after the CloseConnection call in the try; this also covers the
                // path where CREATE failed before that call was reached.
                if (con != null) {con.close(); }
            } catch (SQLException e) {
                e.printStackTrace();
                // A failure while closing replaces, rather than appends to, any message recorded
                // earlier.
                ret = e.getMessage() + "\n";
            }
        }
        // Only here does the method report failure, once all cleanup is done.
        if(!ret.equals("")) throw new Exception(ret);
    }

    /**
     * Runs the SQL file scriptFile, read as UTF-8, against dbName through MyBatis ScriptRunner
     * with auto-commit off, stopping at the first failing statement. Messages from SQLException
     * and FileNotFoundException are gathered and rethrown together as one Exception after the
     * connection is closed.
     */
    public static void runScript(String driver, String protocol, String host, String user, String pass, String dbName, String scriptFile ) throws Exception {
        String ret ="";
        Connection con = null;
        try {
            con = DbConnector.OpenConnection(driver, "jdbc:" + protocol + "://" + host + "/" + dbName, user,  pass);
            // Auto-commit is turned off on the connection and on the runner, so the script's work
            // is not committed statement by statement, and the catch below can roll it back.
            con.setAutoCommit(false);

            ScriptRunner sr = new ScriptRunner(con);
            sr.setAutoCommit(false);
            // Stop-on-error makes the runner abort at the first failing statement instead of
            // continuing with the rest of the file.
            sr.setStopOnError(true);
            // try-with-resources closes the reader and its file stream whether or not the script
            // succeeds.
            try (InputStreamReader script = new InputStreamReader(new FileInputStream(scriptFile), "UTF-8")) {
                sr.runScript(script);
            }
        } catch (SQLException e) {
            ret += e.getMessage() + "\n";
            try {
                // Rollback undoes whatever had run on the connection before the failure; if the
                // rollback itself fails, its message is added as well.
                if (con != null) {con.rollback(); }
            } catch (SQLException e1) {
                e1.printStackTrace();
                ret += e1.getMessage() + "\n";
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The file is opened before the runner executes anything, so a missing file is only
            // recorded, with nothing to undo.
            ret += e.getMessage() + "\n";
        } finally {
            try {
                // Closing happens on every path; a close error replaces the messages collected so
                // far.
                if (con != null) {con.close(); }
            } catch (SQLException e) {
                e.printStackTrace();
                ret = e.getMessage() + "\n";
            }
        }
        if(!ret.equals("")) throw new Exception(ret);
    }

    /**
     * Compares two tables row by row using the md5 of each row cast to text (PostgreSQL syntax).
     * Returns the 1-based position of the first row that differs, or 0 when every source row
     * matches its counterpart. Rows are paired in the order each query returns them, with no ORDER
     * BY, and destination rows beyond the source row count are never examined.
     */
    public static int checkHashes(String driver, String protocol, String host, String user, String pass, String sourceDb, String tableName1, String destinationDb, String tableName2) throws Exception {
        Connection sourceConnection = DbConnector.OpenConnection(driver, "jdbc:"+protocol+"://" + host +"/" + sourceDb, user ,  pass);
        Connection destinationConnection = DbConnector.OpenConnection(driver, "jdbc:" + protocol + "://" + host + "/" + destinationDb, user ,  pass);
        try {
            // Scrollable result sets let the cursor jump to the last row and back to before the
            // first.
            Statement st = sourceConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            Statement st1 = destinationConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Casting the whole row f.* to text and hashing it means any difference in the row's
            // text form changes the hash.
            ResultSet rs1 = st.executeQuery("SELECT md5(CAST((f.*)AS text)) FROM " + tableName1 + " f;");
            ResultSet rs11 = st1.executeQuery("SELECT md5(CAST((f.*)AS text)) FROM " + tableName2 + " f;");

            rs1.last();
            Integer noofrows = rs1.getRow();
            int j = 0;
            // Rewinds to before the first row so the loop below starts at row one.
            rs1.beforeFirst();
            while (rs1.next()) {
                // The destination cursor advances in step with the source. If the destination runs
                // out of rows first, reading from it throws an SQLException, which reaches the
                // catch below and is rethrown.
                rs11.next();
                if (!rs1.getString(1).equals(rs11.getString(1))) {
                    sourceConnection.close();
                    destinationConnection.close();

                    // j counts the rows matched so far, so j + 1 is the 1-based index of the
                    // mismatch; for example, if rows 1 and 2 match and row 3 differs, j is 2 and 3
                    // is returned. Both connections are closed first.
                    return j + 1;
                }
                j++;
           }
        } catch (Exception e) {
            // Any failure closes both connections before being rethrown unchanged.
            sourceConnection.close();
            destinationConnection.close();
            throw e;
        }
        sourceConnection.close();
        destinationConnection.close();
        return 0;
    }

    /**
     * Copies every row of tableName1 in sourceDb into tableName2 in destinationDb by building one
     * literal INSERT per row and running them all in a single batch at the end. Column names are
     * taken from the source metadata, so the destination table must have columns with the same
     * names.
     */
    public static void copyTable(String driver, String protocol, String host, String user, String pass, String sourceDb, String tableName1, String destinationDb, String tableName2) throws Exception {
        Connection sourceConnection = DbConnector.OpenConnection(driver, "jdbc:"+protocol+"://" + host +"/" + sourceDb, user ,  pass);
        Connection destinationConnection = DbConnector.OpenConnection(driver, "jdbc:" + protocol + "://" + host + "/" + destinationDb, user ,  pass);
        try {

           // columnNames and columnData grow in step for the current row. getFormated empties both
           // after each row, so every INSERT lists only that row's columns.
           Vector<String> columnNames = new Vector<String>();
           Vector<String> columnData = new Vector<String>();
           Statement st = sourceConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

           ResultSet rs1 = st.executeQuery("SELECT * FROM " + tableName1);
           ResultSetMetaData metaData = rs1.getMetaData();
           int count = metaData.getColumnCount();

           Statement statemenet = destinationConnection.createStatement();
           while (rs1.next()) {
               for (int i = 1; i <= count; i++) {
                   // A column whose value is NULL is left out of the INSERT entirely, so the
                   // destination applies its own default or NULL for it. For example, a row 5,
                   // O'Neil, NULL for columns id, name, note yields INSERT INTO t2 (id,name)
                   // values (5,'O''Neil');
                   if (!(rs1.getString(i) == null)) {
                       columnNames.add(metaData.getColumnName(i));
                       // Single quotes are doubled so the value stays inside its SQL string
                       // literal.
                       String tempData1 = StringUtils.replace(rs1.getString(i), "'", "''");
                       int columnType = metaData.getColumnType(i);

                       String tempData;

                       // Only CHAR, VARCHAR, TIMESTAMP and DATE values are wrapped in quotes.
                       // Every other type, such as a number, is inserted as its bare getString
                       // text.
                       if ((columnType == Types.CHAR) || (columnType == Types.VARCHAR) || (columnType == Types.TIMESTAMP) || (columnType == Types.DATE)) {
                           tempData = "'" + tempData1 + "'";
                       } else {
                           tempData = tempData1;
                       }
                       columnData.add(tempData);
                   }
               }
               // getFormated joins the names, and then the values, into parenthesised lists and
               // clears each vector, so the next row starts with both lists empty.
               String names = getFormated(columnNames);
               String data1 = getFormated(columnData);
               String query = "INSERT INTO " + tableName2 + " " + names + " values " + data1 + ";";

               // Rows are only queued here; nothing reaches the destination until executeBatch
               // runs after the loop.
               statemenet.addBatch(query);
           }

           // All queued INSERTs are sent together, after the last source row has been read.
           statemenet.executeBatch();
       } catch (Exception e) {
           // A failed batch can carry its underlying cause as a chained next exception, so both
           // are printed. Both connections are then closed and the original exception is rethrown.
           if(e instanceof SQLException && ((SQLException) e).getNextException() != null){
               e.printStackTrace();
               ((SQLException) e).getNextException().printStackTrace();
           }
           sourceConnection.close();
           destinationConnection.close();
           throw e;
       }
       sourceConnection.close();
       destinationConnection.close();
    }

    /**
     * Copies the rows returned by the SELECT in query from sourceDb into tableName in
     * destinationDb as literal INSERTs, rewriting some columns on the way and numbering iddok from
     * startingId. Returns the next unused id, so a caller can chain calls. The rewrites only touch
     * columns whose source value is not NULL, because NULL columns are skipped before the
     * overrides run.
     */
    public static Integer copyPocetnoToAnotherTable(String driver, String protocol, String host, String user, String pass, String sourceDb, String destinationDb, String query, String tableName, String klasa, Integer startingId ) throws Exception {
        Connection sourceConnection = DbConnector.OpenConnection(driver, "jdbc:" + protocol + "://" + host + "/" + sourceDb, user, pass);
        Connection destinationConnection = DbConnector.OpenConnection(driver, "jdbc:" + protocol + "://" + host + "/" + destinationDb, user, pass);
       Integer id = startingId;
       try {

           Vector<String> columnNames = new Vector<String>();
           Vector<String> columnData = new Vector<String>();
           Statement st = sourceConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

           ResultSet rs1 = st.executeQuery(query);
           ResultSetMetaData metaData = rs1.getMetaData();
           int count = metaData.getColumnCount();

           Statement statemenet = destinationConnection.createStatement();
           // A null startingId makes numbering start at 0.
           if(id == null){
               id = 0;
           }
           while (rs1.next()) {
               for (int i = 1; i <= count; i++) {
                   if (!(rs1.getString(i) == null)) {
                       // Names come from the query's result metadata, so column aliases in query
                       // decide the destination column names.
                       columnNames.add(metaData.getColumnName(i));
                        String tempData1 = StringUtils.replace(rs1.getString(i), "'", "''");
                        // Backslashes are doubled as well as single quotes; for example the text
                        // a\b'c becomes a\\b''c.
                        tempData1 = StringUtils.replace(tempData1, "\\", "\\\\");
                       int columnType = metaData.getColumnType(i);

                       String tempData;

                       if ((columnType == Types.CHAR) || (columnType == Types.VARCHAR) || (columnType == Types.TIMESTAMP) || (columnType == Types.DATE)) {
                           tempData = "'" + tempData1 + "'";
                       } else {
                           tempData = tempData1;
                       }

                       // tip is replaced by a fixed literal chosen by klasa, compared ignoring
                       // case: FAKTURA for kupac and RACUN_DOBAVLJACA for dobavljac. For any other
                       // klasa the source value is kept.
                       if (metaData.getColumnName(i).equalsIgnoreCase("tip") && klasa.equalsIgnoreCase("kupac") ) {
                           tempData = "\'FAKTURA\'";
                       }
                       if (metaData.getColumnName(i).equalsIgnoreCase("tip") && klasa.equalsIgnoreCase("dobavljac") ) {
                           tempData = "\'RACUN_DOBAVLJACA\'";
                       }
                       // Whenever these columns are present and non-NULL in the source row, podtip
                       // becomes POCETNO, rbrdok becomes -1 and idkalkulacija becomes SQL null,
                       // whatever the source held.
                       if (metaData.getColumnName(i).equalsIgnoreCase("podtip") ) {
                           tempData = "'POCETNO'";
                       }

                       if (metaData.getColumnName(i).equalsIgnoreCase("RBRDOK")) {
                           tempData = "-1";
                       }
                       if (metaData.getColumnName(i).equalsIgnoreCase("idkalkulacija")) {
                           tempData = "null";
                       }
                       if(metaData.getColumnName(i).equalsIgnoreCase("iddok")){
                           // Takes the current id and then advances it, so id moves once per row
                           // that has a non-NULL iddok column. Starting at 100 with three such
                           // rows, the rows get 100, 101 and 102, and 103 is returned.
                           tempData = String.valueOf(id++);
                       }

                       columnData.add(tempData);
                   }
               }
               String names = getFormated(columnNames);
               String data1 = getFormated(columnData);
               String query1 = "INSERT INTO " + tableName + " " + names + " values " + data1 + ";";

               statemenet.addBatch(query1);
           }

           // All INSERTs go to the destination in one batch once every source row has been read.
           statemenet.executeBatch();
       } catch (SQLException e) {
           // On SQLException both connections are closed and the exception is rethrown as is.
           sourceConnection.close();
           destinationConnection.close();
           throw e;
       }

       sourceConnection.close();
       destinationConnection.close();
       return id;
    }

    /**
     * Loads stock into the destination stanje table. Every destination row first has kolpop and
     * cenanaps set to 0. Each source stanje row then either updates the destination row with the
     * same sfrproizvod and oznrj, setting it from the source kolicina and prodcena, or is inserted
     * as a copy with those two columns filled the same way when no such row exists.
     */
    public static void copyPocetnoStajneRobe(String driver, String protocol, String host, String user, String pass, String sourceDb, String destinationDb) throws Exception {
        Connection sourceConnection = DbConnector.OpenConnection(driver, "jdbc:" + protocol + "://" + host + "/" + sourceDb, user, pass);
        Connection destinationConnection = DbConnector.OpenConnection(driver, "jdbc:" + protocol + "://" + host + "/" + destinationDb, user, pass);
       try {
           Vector<String> columnNames = new Vector<String>();
           Vector<String> columnData = new Vector<String>();
           Statement stDest = destinationConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
           // The zeroing runs immediately, before any source row is read, so destination rows with
           // no counterpart in the source end up with kolpop and cenanaps at 0.
           stDest.execute("update stanje set kolpop = 0, cenanaps = 0");
           String qq = "select * from stanje where sfrproizvod = ? and oznrj = ? " ;
           // Looks up rows by key; being scrollable, its result can be counted with last() and
           // getRow().
           PreparedStatement stPostoji = destinationConnection.prepareStatement(qq, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
           // Parameters in order: new kolpop, new cenanaps, then the key columns sfrproizvod and
           // oznrj.
           PreparedStatement stAzuriraj = destinationConnection.prepareStatement("update stanje set kolpop = ?, cenanaps = ?  where sfrproizvod = ? and oznrj = ?");
           Statement st = sourceConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

           ResultSet rs1 = st.executeQuery("select * from stanje");
           ResultSetMetaData metaData = rs1.getMetaData();
           int count = metaData.getColumnCount();

           while (rs1.next()) {
               // The INSERT text is built for every row, even those that end up as updates;
               // getFormated below empties the vectors in either case.
               for (int i = 1; i <= count; i++) {
                   if (!(rs1.getString(i) == null)) {
                       columnNames.add(metaData.getColumnName(i));
                       String tempData1 = StringUtils.replace(rs1.getString(i), "'", "''");
                       tempData1 = StringUtils.replace(tempData1, "\\", "\\\\");
                       int columnType = metaData.getColumnType(i);

                       // CHAR, VARCHAR, DATE, TIMESTAMP and TIMESTAMP_WITH_TIMEZONE values are
                       // quoted, and every other type goes in as bare text.
                       String tempData = columnType == Types.CHAR || columnType == Types.VARCHAR || columnType == Types.TIMESTAMP_WITH_TIMEZONE || columnType == Types.DATE || columnType == Types.TIMESTAMP
                               ? "'" + tempData1 + "'"
                               : tempData1;
                       // In an inserted row, kolpop takes the source kolicina and cenanaps takes
                       // the source prodcena as raw, unquoted text. A NULL source value ends up as
                       // the word null in the VALUES list, because string concatenation in
                       // getFormated renders a null element that way.
                       if (metaData.getColumnName(i).equalsIgnoreCase("kolpop")) {
                           tempData = rs1.getString("kolicina");
                       }
                       if (metaData.getColumnName(i).equalsIgnoreCase("cenanaps")) {
                           tempData = rs1.getString("prodcena");
                       }
                       columnData.add(tempData);
                   }
               }
               String names = getFormated(columnNames);
               String data1 = getFormated(columnData);
               System.out.println(qq);
              // JDBC matches column labels ignoring case, so sfrProizvod and oznRj here find the
              // sfrproizvod and oznrj columns.
              stPostoji.setString(1, rs1.getString("sfrProizvod"));
              stPostoji.setString(2, rs1.getString("oznRj"));
              // The existence check sees the destination as it was before any batch ran. Two
              // source rows with the same key and no destination row are therefore both queued as
              // INSERTs.
              ResultSet rs11 = stPostoji.executeQuery();
              rs11.last();
              Integer noofrows = rs11.getRow();
               // After last(), getRow() gives the number of matches; 0 means no row has this key,
               // so the insert branch is taken instead.
               if (noofrows != null && !noofrows.equals(0)) {
                   stAzuriraj.setBigDecimal(1, rs1.getBigDecimal("kolicina"));
                   stAzuriraj.setBigDecimal(2, rs1.getBigDecimal("prodcena"));
                   stAzuriraj.setString(3, rs1.getString("sfrProizvod"));
                   stAzuriraj.setString(4, rs1.getString("oznRj"));
                   stAzuriraj.addBatch();
               } else {
                   stDest.addBatch("INSERT INTO stanje " + names + " values " + data1 + ";");
               }
            }

           // The update batch runs first, then the insert batch queued on stDest; the zeroing
           // UPDATE on stDest already ran above and is not part of this batch.
           stAzuriraj.executeBatch();
           stDest.executeBatch();
        } catch (SQLException e) {
            // The chained next exception, which often holds the underlying batch error, is
            // printed. Both connections are then closed and the original exception is rethrown.
            if(e.getNextException() != null){
                e.getNextException().printStackTrace();
            }
           sourceConnection.close();
           destinationConnection.close();
           throw e;
        }

        sourceConnection.close();
        destinationConnection.close();
    }

    /**
     * Same stock load as copyPocetnoStajneRobe, except that source rows whose sfrproizvod and
     * oznrj key is not already present in the destination stanje table are skipped. Timestamp
     * columns are also not quoted when the INSERT text is built.
     */
    public static void copyPocetnoStajneRobeOnlyExisting(String driver, String protocol, String host, String user, String pass, String sourceDb, String destinationDb) throws Exception {
        Connection sourceConnection = DbConnector.OpenConnection(driver, "jdbc:" + protocol + "://" + host + "/" + sourceDb, user, pass);
        Connection destinationConnection = DbConnector.OpenConnection(driver, "jdbc:" + protocol + "://" + host + "/" + destinationDb, user, pass);
       try {
           Vector<String> columnNames = new Vector<String>();
           Vector<String> columnData = new Vector<String>();
           Statement stDest = destinationConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);


           // Zeroing changes only kolpop and cenanaps, so the key snapshot taken next sees the
           // same keys as before.
           stDest.execute("update stanje set kolpop = 0, cenanaps = 0");

           Statement stDest1 = destinationConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
           ResultSet rsGrupaSifara = stDest1.executeQuery("select sfrProizvod, oznrj from stanje");
           HashMap<String, String>  sifre = new HashMap<String, String>();
           while(rsGrupaSifara.next()){
               // Keys are sfrProizvod and oznrj joined by a colon; for example P100 and RJ1 give
               // P100:RJ1. The stored value only marks presence, so duplicate keys simply
               // overwrite each other.
               sifre.put(rsGrupaSifara.getString("sfrProizvod") +":" + rsGrupaSifara.getString("oznrj"), "1");
           }
           PreparedStatement stPostoji = destinationConnection.prepareStatement("select * from stanje where sfrproizvod = ? and oznrj = ? ", ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
           PreparedStatement stAzuriraj = destinationConnection.prepareStatement("update stanje set kolpop = ?, cenanaps = ?  where sfrproizvod = ? and oznrj = ?");


           Statement st = sourceConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

           ResultSet rs1 = st.executeQuery("select * from stanje");
           ResultSetMetaData metaData = rs1.getMetaData();
           int count = metaData.getColumnCount();

           while (rs1.next()) {
               // A source row whose key is absent from the snapshot is skipped before any column
               // work. A NULL key part is concatenated as the text null and matches only a
               // destination key built the same way.
               if(sifre.get(rs1.getString("sfrProizvod") +":" + rs1.getString("oznRj")) == null){
                   continue;
               }
               for (int i = 1; i <= count; i++) {
                   if (!(rs1.getString(i) == null)) {
                       columnNames.add(metaData.getColumnName(i));
                        String tempData1 = StringUtils.replace(rs1.getString(i), "'", "''");
                        tempData1 = StringUtils.replace(tempData1, "\\", "\\\\");
                       int columnType = metaData.getColumnType(i);

                       // Only CHAR, VARCHAR and DATE are quoted here, so TIMESTAMP values go in as
                       // bare text.
                       String tempData = columnType == Types.CHAR || columnType == Types.VARCHAR || columnType == Types.DATE
                               ? "'" + tempData1 + "'"
                               : tempData1;
                       // As in copyPocetnoStajneRobe, kolpop and cenanaps take the source kolicina
                       // and prodcena.
                       if (metaData.getColumnName(i).equalsIgnoreCase("kolpop")) {
                           tempData = rs1.getString("kolicina");
                       }
                       if (metaData.getColumnName(i).equalsIgnoreCase("cenanaps")) {
                           tempData = rs1.getString("prodcena");
                       }
                       columnData.add(tempData);
                   }
               }
               String names = getFormated(columnNames);
               String data1 = getFormated(columnData);
              stPostoji.setString(1, rs1.getString("sfrProizvod"));
              stPostoji.setString(2, rs1.getString("oznRj"));
              ResultSet rs11 = stPostoji.executeQuery();

              rs11.last();
              Integer noofrows = rs11.getRow();
               // A match queues an update of kolpop and cenanaps for that key; otherwise the built
               // INSERT is queued.
               if (noofrows != null && !noofrows.equals(0)) {
                   stAzuriraj.setBigDecimal(1, rs1.getBigDecimal("kolicina"));
                   stAzuriraj.setBigDecimal(2, rs1.getBigDecimal("prodcena"));
                   stAzuriraj.setString(3, rs1.getString("sfrProizvod"));
                   stAzuriraj.setString(4, rs1.getString("oznRj"));
                   stAzuriraj.addBatch();
               } else {
                   stDest.addBatch("INSERT INTO stanje " + names + " values " + data1 + ";");
               }
            }

           // Updates are sent first, then the queued INSERTs.
           stAzuriraj.executeBatch();
           stDest.executeBatch();
       } catch (SQLException e) {
           // The chained next exception is printed before both connections close and the original
           // is rethrown.
           if(e.getNextException() != null){
               e.getNextException().printStackTrace();
           }
           sourceConnection.close();
           destinationConnection.close();
           throw e;
       }
       sourceConnection.close();
       destinationConnection.close();
    }

    /**
     * Each row of the SELECT in query becomes one dokument row and one kalkulacija row, both with
     * the same iddok. iddok comes from a counter that starts at startingId, or at 0 if that is
     * null, and advances once per source row; the next unused id is returned. Values are read by
     * column name, so query must expose every name listed in dokumentPolja, and iznos, uplata and
     * stornoiznos must be non-NULL because they are subtracted.
     */
    public static Integer copyPocetnoStanjeDobavljaci(String driver, String protocol, String host, String user, String pass, String sourceDb, String destinationDb, String query, Integer startingId) throws Exception {
        // Each entry pairs a column name with c (written as quoted text) or n (written bare).
        // Entries 0 to 30 are the dokument columns and entries 31 to the end are the kalkulacija
        // columns; names that appear in both parts are read from the same source column.
        String[][] dokumentPolja =
                {                                      {"iddok", "n"},
                                                                    {"ozndokumenta", "c"},
                                                                    {"tip", "c"},
                                                                    {"podtip", "c"},
                                                                    {"datum", "c"},
                                                                    {"datarh", "c"},
                                                                    {"datvalute", "c"},
                                                                    {"datprometa", "c"},
                                                                    {"arhiviran", "n"},
                                                                    {"proknjizen", "n"},
                                                                    {"kepu", "n"},
                                                                    {"rbroj", "n"},
                                                                    {"rbrdok", "n"},
                                                                    {"rbrkepu", "n"},
                                                                    {"opis", "c"},
                                                                    {"storno", "n"},
                                                                    {"iznos", "n"},
                                                                    {"stornoiznos", "n"},
                                                                    {"uplata", "n"},
                                                                    {"zaduzenje", "n"},
                                                                    {"razduzenje", "n"},
                                                                    {"usernamepoc", "c"},
                                                                    {"usernamekraj", "c"},
                                                                    {"oznogranak", "c"},
                                                                    {"oznrj", "c"},
                                                                    {"sfrkomitent", "c"},
                                                                    {"original", "n"},
                                                                    {"vrsta", "c"},
                                                                    {"cvprodajna", "n"},
                                                                    {"vrednostrobe", "n"},
                                                                    {"vrednostusluga", "n"},
                                                                    {"iddok", "n"},
                                                                    {"ozndokumenta", "c"},
                                                                    {"tip", "c"},
                                                                    {"podtip", "c"},
                                                                    {"datum", "c"},
                                                                    {"datfakture", "c"},
                                                                    {"datdpo", "c"},
                                                                    {"datarh", "c"},
                                                                    {"datvalute", "c"},
                                                                    {"iznos", "n"},
                                                                    {"procrabata", "n"},
                                                                    {"arhiviran", "n"},
                                                                    {"proknjizen", "n"},
                                                                    {"storno", "n"},
                                                                    {"tipkalkulacije", "c"},
                                                                    {"trosakbezpdv", "n"},
                                                                    {"kurs", "n"},
                                                                    {"sfrkomitent", "c"},
                                                                    {"oznrj", "c"},
                                                                    {"oznogranak", "c"},
                                                                    {"usernamepoc", "c"},
                                                                    {"usernamekraj", "c"},
                                                                    {"original", "n"},
                                                                    {"rbroj", "n"},
                                                                    {"rbrdok", "n"},
                                                                    {"pdv", "c"},
                                                                    {"poruka", "c"},
                                                                    {"uplata", "n"},
                                                                    {"prodvrednost", "n"},
                                                                    {"cvprodajna", "n"},
                                                                    {"stornoiznos", "n"},
                                                                    {"ukupnofakturisano", "n"},
                                                                    {"troskoviinterni", "n"},
                                                                    {"troskovieksterni", "n"},
                                                                    {"troskovicarina", "n"},
                                                                    {"vrednostrobe", "n"},
                                                                    {"nabavnavrednost", "n"},
                                                                    {"zaokruzenje", "n"},
                                                                    {"discriminator", "c"},
                                                                    {"osnovica", "n"},
                                                                    {"bezprava", "n"},
                                                                    {"oslobodjeno", "n"},
                                                                    {"idkalkulacija", "n"}
                                                             };
        Connection sourceConnection = DbConnector.OpenConnection(driver, "jdbc:" + protocol + "://" + host + "/" + sourceDb, user, pass);
        Connection destinationConnection = DbConnector.OpenConnection(driver, "jdbc:" + protocol + "://" + host + "/" + destinationDb, user, pass);
       Integer id = startingId;
       try {
           Vector<String> columnNames = new Vector<String>();
           Vector<String> columnData = new Vector<String>();
           Statement st = sourceConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

           ResultSet rs1 = st.executeQuery(query);


           Statement statemenet = destinationConnection.createStatement();
           if(id == null){
               id = 0;
           }
           while (rs1.next()) {
              for (int i = 0; i <= 30; i++) {
                   // A NULL source column is left out of the INSERT. podtip is the exception: it
                   // is always written, because it receives a computed value below.
                   if (!(rs1.getString(dokumentPolja[i][0]) == null) || dokumentPolja[i][0].equals("podtip")) {
                       columnNames.add(dokumentPolja[i][0]);
                        String tempData1 = StringUtils.replace(rs1.getString(dokumentPolja[i][0]), "'", "''");
                        tempData1 = StringUtils.replace(tempData1, "\\", "\\\\");

                       String tempData ;

                       // Quoting follows the c or n flag of the entry, not the column type
                       // reported by the driver.
                       tempData = dokumentPolja[i][1].equals("c") ? "'" + tempData1 + "'"   : tempData1;
                       // tip and podtip are derived together. A source KALKULACIJA whose podtip is
                       // OTPREMNICA or PRENOSNICA keeps tip KALKULACIJA and its own podtip;
                       // anything else gets tip RACUN_DOBAVLJACA with podtip POCETNO. The source
                       // tip must be non-NULL for this test, and so must podtip whenever tip is
                       // KALKULACIJA.
                       if (dokumentPolja[i][0].equalsIgnoreCase("tip") ) {
                           tempData = rs1.getString("tip").equals("KALKULACIJA") && (rs1.getString("podtip").equals("OTPREMNICA") || rs1.getString("podtip").equals("PRENOSNICA")) ? "'KALKULACIJA'" : "'RACUN_DOBAVLJACA'";
                       }
                       if (dokumentPolja[i][0].equalsIgnoreCase("podtip") ) {
                           tempData = rs1.getString("tip").equals("KALKULACIJA") && (rs1.getString("podtip").equals("OTPREMNICA") || rs1.getString("podtip").equals("PRENOSNICA")) ? "'"+ rs1.getString("podtip") + "'" : "'POCETNO'";
                       }
                       // rbrdok is fixed at -1, and idkalkulacija below at SQL null.
                       if (dokumentPolja[i][0].equalsIgnoreCase("RBRDOK")) {
                           tempData = "-1";
                       }
                       if (dokumentPolja[i][0].equalsIgnoreCase("idkalkulacija")) {
                           tempData = "null";
                       }
                       // iddok uses id without advancing it, so the kalkulacija part below gets
                       // the same value; the counter moves only at the end of the source row.
                       if (dokumentPolja[i][0].equalsIgnoreCase("iddok")) {
                           tempData = String.valueOf(id);
                       }
                       // iznos becomes iznos minus uplata minus stornoiznos, and the latter two
                       // are written as 0.00. For example, 1000.00, 300.00 and 100.00 give iznos
                       // 600.00 with uplata and stornoiznos 0.00.
                       if (dokumentPolja[i][0].equalsIgnoreCase("iznos")) {
                           tempData = rs1.getBigDecimal("iznos").subtract(rs1.getBigDecimal("uplata")).subtract(rs1.getBigDecimal("stornoiznos")).toString();
                       }
                       if (dokumentPolja[i][0].equalsIgnoreCase("stornoiznos")) {
                           tempData = "0.00";
                       }
                       if (dokumentPolja[i][0].equalsIgnoreCase("uplata")) {
                          tempData = "0.00";
                       }
                       // Both user name columns are set to the literal p.
                       if (dokumentPolja[i][0].equalsIgnoreCase("usernamepoc")) {
                          tempData = "'p'" ;
                       }
                       if (dokumentPolja[i][0].equalsIgnoreCase("usernamekraj")) {
                          tempData = "'p'" ;
                       }


                       columnData.add(tempData);
                   }
               }

               String names = getFormated(columnNames);
               {
                   String data1 = getFormated(columnData);
                   // The dokument INSERT is queued before the kalkulacija INSERT for the same
                   // source row, so in the batch each kalkulacija row follows its dokument row.
                   String query1 = "INSERT INTO dokument " + names + " values " + data1 + ";";
                   statemenet.addBatch(query1);
               }
               columnNames.removeAllElements();
               columnData.removeAllElements();

               // The second pass over entries 31 to the end builds the kalkulacija row, applying
               // the same rewrite rules as the dokument pass.
               for (int i = 31; i <= dokumentPolja.length - 1; i++) {
                   if (!(rs1.getString(dokumentPolja[i][0]) == null) || dokumentPolja[i][0].equals("podtip")) {
                       columnNames.add(dokumentPolja[i][0]);
                       if (i == 34) {
                           if (!columnNames.contains("podtip")) {
                               System.out.println(dokumentPolja[i][0]);
                           }
                       }
                       // A NULL value reaches this point only for podtip. It is turned into an
                       // empty string before escaping, and podtip is overwritten with its computed
                       // value below.
                       String sadrzinaPolja = rs1.getString(dokumentPolja[i][0]);
                       if (sadrzinaPolja == null) {
                           sadrzinaPolja = "";
                       }
                        String tempData1 = StringUtils.replace(sadrzinaPolja, "'", "''");
                        tempData1 = StringUtils.replace(tempData1, "\\", "\\\\");

                       String tempData;

                       tempData = dokumentPolja[i][1].equals("c") ? "'" + tempData1 + "'" : tempData1;

                       if (dokumentPolja[i][0].equalsIgnoreCase("tip") ) {
                           tempData = rs1.getString("tip").equals("KALKULACIJA") && (rs1.getString("podtip").equals("OTPREMNICA") || rs1.getString("podtip").equals("PRENOSNICA")) ? "'KALKULACIJA'" : "'RACUN_DOBAVLJACA'";
                       }
                       if (dokumentPolja[i][0].equalsIgnoreCase("podtip") ) {
                           tempData = rs1.getString("tip").equals("KALKULACIJA") && (rs1.getString("podtip").equals("OTPREMNICA") || rs1.getString("podtip").equals("PRENOSNICA")) ? "'"+ rs1.getString("podtip") + "'" : "'POCETNO'";
                       }


                       if (dokumentPolja[i][0].equalsIgnoreCase("RBRDOK")) {
                           tempData = "-1";
                       }
                       if (dokumentPolja[i][0].equalsIgnoreCase("idkalkulacija")) {
                           tempData = "null";
                       }
                       if (dokumentPolja[i][0].equalsIgnoreCase("iddok")) {
                           tempData = String.valueOf(id);
                       }
                       if (dokumentPolja[i][0].equalsIgnoreCase("iznos")) {
                           tempData = rs1.getBigDecimal("iznos").subtract(rs1.getBigDecimal("uplata")).subtract(rs1.getBigDecimal("stornoiznos")).toString();
                       }
                       if (dokumentPolja[i][0].equalsIgnoreCase("stornoiznos")) {
                           tempData = "0.00";
                       }
                       if (dokumentPolja[i][0].equalsIgnoreCase("uplata")) {
                          tempData = "0.00";
                       }
                       if (dokumentPolja[i][0].equalsIgnoreCase("usernamepoc")) {
                          tempData = "'p'" ;
                       }
                       if (dokumentPolja[i][0].equalsIgnoreCase("usernamekraj")) {
                          tempData = "'p'" ;
                       }
                       columnData.add(tempData);
                   }
               }
               names = getFormated(columnNames);
               {
                   String data1 = getFormated(columnData);
                   String query1 = "INSERT INTO kalkulacija " + names + " values " + data1 + ";";
                   statemenet.addBatch(query1);
               }


               // One id per source row: with startingId 50 and two rows, the dokument and
               // kalkulacija rows get 50 and 51, and 52 is returned.
               id++;
           }
           // All INSERTs for both tables go to the destination in one batch.
           statemenet.executeBatch();
       } catch (SQLException e) {

           sourceConnection.close();
           destinationConnection.close();
           // When the driver chains a next exception, that exception is thrown in place of the
           // original, after both connections are closed.
           if(e.getNextException() != null){
               e.getNextException().printStackTrace();
               throw e.getNextException();
           }
           throw e;

        }
       sourceConnection.close();
       destinationConnection.close();
       return id;
    }


    /**
     * Works like copyPocetnoStanjeDobavljaci, except that each source row becomes one dokument row
     * and one faktura row, tip is always FAKTURA and podtip is always POCETNO. Both rows share the
     * iddok from a counter that starts at startingId, or at 0 if that is null, and the next unused
     * id is returned.
     */
    public static Integer copyPocetnoStanjeKupci(String driver, String protocol, String host, String user, String pass, String sourceDb, String destinationDb, String query, Integer startingId) throws Exception {
        // Entries 0 to 30 are the dokument columns and entries 31 to the end are the faktura
        // columns, each flagged c for quoted text or n for a bare value. The source query must
        // expose every listed name.
        String[][] dokumentPolja =
                {                                      {"iddok", "n"},
                                                                    {"ozndokumenta", "c"},
                                                                    {"tip", "c"},
                                                                    {"podtip", "c"},
                                                                    {"datum", "c"},
                                                                    {"datarh", "c"},
                                                                    {"datvalute", "c"},
                                                                    {"datprometa", "c"},
                                                                    {"arhiviran", "n"},
                                                                    {"proknjizen", "n"},
                                                                    {"kepu", "n"},
                                                                    {"rbroj", "n"},
                                                                    {"rbrdok", "n"},
                                                                    {"rbrkepu", "n"},
                                                                    {"opis", "c"},
                                                                    {"storno", "n"},
                                                                    {"iznos", "n"},
                                                                    {"stornoiznos", "n"},
                                                                    {"uplata", "n"},
                                                                    {"zaduzenje", "n"},
                                                                    {"razduzenje", "n"},
                                                                    {"usernamepoc", "c"},
                                                                    {"usernamekraj", "c"},
                                                                    {"oznogranak", "c"},
                                                                    {"oznrj", "c"},
                                                                    {"sfrkomitent", "c"},
                                                                    {"original", "n"},
                                                                    {"vrsta", "c"},
                                                                    {"cvprodajna", "n"},
                                                                    {"vrednostrobe", "n"},
                                                                    {"vrednostusluga", "n"},
                                                                    {"iddok", "n"},
                                                                    {"ozndokumenta", "c"},
                                                                    {"datum", "c"},
                                                                    {"datprometa", "c"},
                                                                    {"datvalute", "c"},
                                                                    {"datarh", "c"},
                                                                    {"tip", "c"},
                                                                    {"podtip", "c"},
                                                                    {"iznos", "n"},
                                                                    {"iznosbezporeza", "n"},
                                                                    {"arhiviran", "n"},
                                                                    {"proknjizen", "n"},
                                                                    {"procrabata", "n"},
                                                                    {"kurs", "n"},
                                                                    {"rbroj", "n"},
                                                                    {"rbrdok", "n"},
                                                                    {"sfrkomitent", "c"},
                                                                    {"oznrj", "c"},
                                                                    {"oznogranak", "c"},
                                                                    {"usernamepoc", "c"},
                                                                    {"usernamekraj", "c"},
                                                                    {"faktura", "n"},
                                                                    {"storno", "n"},
                                                                    {"uplata", "n"},
                                                                    {"poruka", "c"},
                                                                    {"zaotpremnice", "n"},
                                                                    {"zauzeto", "c"},
                                                                    {"saporezom", "n"},
                                                                    {"sapravomnaodbitak", "n"},
                                                                    {"robuizdao", "c"},
                                                                    {"robuprimio", "c"},
                                                                    {"licnakarta", "c"},
                                                                    {"komercijalista", "c"},
                                                                    {"tekuciracun", "c"},
                                                                    {"cvprodajna", "n"},
                                                                    {"rabatukupno", "n"},
                                                                    {"nabavnaukupno", "n"},
                                                                    {"stornoiznos", "n"},
                                                                    {"original", "n"},
                                                                    {"nalogmagacinu", "c"},
                                                                    {"discriminator", "c"},
                                                                    {"vrednostrobe", "n"},
                                                                    {"nacinotpreme", "c"},
                                                                    {"potvrda", "c"},
                                                                    {"pb", "c"},
                                                                    {"vrednostusluga", "n"}

                                                             };
        Connection sourceConnection = DbConnector.OpenConnection(driver, "jdbc:" + protocol + "://" + host + "/" + sourceDb, user, pass);
        Connection destinationConnection = DbConnector.OpenConnection(driver, "jdbc:" + protocol + "://" + host + "/" + destinationDb, user, pass);
        Integer id = startingId;
        try {
            Vector<String> columnNames = new Vector<String>();
            Vector<String> columnData = new Vector<String>();
            Statement st = sourceConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

            ResultSet rs1 = st.executeQuery(query);


            Statement statemenet = destinationConnection.createStatement();
            if (id == null) {
                id = 0;
            }
            while (rs1.next()) {
                for (int i = 0; i <= 30; i++) {
                    // NULL columns are omitted, except podtip, which is written with its fixed
                    // value.
                    if (!(rs1.getString(dokumentPolja[i][0]) == null) || dokumentPolja[i][0].equals("podtip")) {
                        columnNames.add(dokumentPolja[i][0]);
                        String tempData1 = StringUtils.replace(rs1.getString(dokumentPolja[i][0]), "'", "''");
                        tempData1 = StringUtils.replace(tempData1, "\\", "\\\\");

                        String tempData;

                        tempData = dokumentPolja[i][1].equals("c") ? "'" + tempData1 + "'" : tempData1;
                        // tip and podtip ignore the source values and are set to FAKTURA and
                        // POCETNO.
                        if (dokumentPolja[i][0].equalsIgnoreCase("tip")) {
                           tempData = "'FAKTURA'";
                        }
                        if (dokumentPolja[i][0].equalsIgnoreCase("podtip")) {
                           tempData = "'POCETNO'";
                        }
                        if (dokumentPolja[i][0].equalsIgnoreCase("RBRDOK")) {
                           tempData = "-1";
                        }
                        if (dokumentPolja[i][0].equalsIgnoreCase("idkalkulacija")) {
                           tempData = "null";
                        }
                        if (dokumentPolja[i][0].equalsIgnoreCase("iznos")) {
                           // iznos is reduced by uplata and stornoiznos, which are then written as
                           // 0.00, so all three must be non-NULL in the source row.
                           tempData = rs1.getBigDecimal("iznos").subtract(rs1.getBigDecimal("uplata")).subtract(rs1.getBigDecimal("stornoiznos")).toString();
                        }
                        if (dokumentPolja[i][0].equalsIgnoreCase("stornoiznos")) {
                           tempData = "0.00";
                        }
                        if (dokumentPolja[i][0].equalsIgnoreCase("uplata")) {
                          tempData = "0.00";
                        }
                        // iddok uses the current id without advancing it, so the faktura row built
                        // below shares it.
                        if (dokumentPolja[i][0].equalsIgnoreCase("iddok")) {
                            tempData = String.valueOf(id);
                        }
                        if (dokumentPolja[i][0].equalsIgnoreCase("usernamepoc")) {
                          tempData = "'p'" ;
                        }
                        if (dokumentPolja[i][0].equalsIgnoreCase("usernamekraj")) {
                          tempData = "'p'" ;
                        }

                        columnData.add(tempData);
                    }
                }

                String names = getFormated(columnNames);
                {
                    String data1 = getFormated(columnData);
                    String query1 = "INSERT INTO dokument " + names + " values " + data1 + ";";
                    statemenet.addBatch(query1);
                }
                columnNames.removeAllElements();
                columnData.removeAllElements();

                // The faktura pass applies the same rewrites as the dokument pass to entries 31
                // onward.
                for (int i = 31; i <= dokumentPolja.length - 1; i++) {
                    if (!(rs1.getString(dokumentPolja[i][0]) == null) || dokumentPolja[i][0].equals("podtip")) {
                       columnNames.add(dokumentPolja[i][0]);
                       String tempData1 = StringUtils.replace(rs1.getString(dokumentPolja[i][0]), "'", "''");
                       tempData1 = StringUtils.replace(tempData1, "\\", "\\\\");

                       String tempData;

                       tempData = dokumentPolja[i][1].equals("c") ? "'" + tempData1 + "'" : tempData1;
                       if (dokumentPolja[i][0].equalsIgnoreCase("tip")) {
                           tempData = "'FAKTURA'";
                       }
                       if (dokumentPolja[i][0].equalsIgnoreCase("podtip")) {
                           tempData = "'POCETNO'";
                       }
                       if (dokumentPolja[i][0].equalsIgnoreCase("RBRDOK")) {
                           tempData = "-1";
                       }
                       if (dokumentPolja[i][0].equalsIgnoreCase("idkalkulacija")) {
                           tempData = "null";
                       }
                       if (dokumentPolja[i][0].equalsIgnoreCase("iddok")) {
                           tempData = String.valueOf(id);
                       }
                       if (dokumentPolja[i][0].equalsIgnoreCase("iznos")) {
                           tempData = rs1.getBigDecimal("iznos").subtract(rs1.getBigDecimal("uplata")).subtract(rs1.getBigDecimal("stornoiznos")).toString();
                       }
                       if (dokumentPolja[i][0].equalsIgnoreCase("stornoiznos")) {
                           tempData = "0.00";
                       }
                       if (dokumentPolja[i][0].equalsIgnoreCase("uplata")) {
                          tempData = "0.00";
                       }

                       if (dokumentPolja[i][0].equalsIgnoreCase("usernamepoc")) {
                          tempData = "'p'" ;
                       }
                       if (dokumentPolja[i][0].equalsIgnoreCase("usernamekraj")) {
                          tempData = "'p'" ;
                       }

                       columnData.add(tempData);

                    }
                }
                names = getFormated(columnNames);
                {
                    String data1 = getFormated(columnData);
                    String query1 = "INSERT INTO faktura " + names + " values " + data1 + ";";
                   statemenet.addBatch(query1);
                }

                // The counter advances once per source row, after both INSERTs have been queued.
                id++;
            }
            statemenet.executeBatch();
        } catch (SQLException e) {
            // The exception and any chained next exception are printed, both connections are
            // closed, and the original is rethrown.
            e.printStackTrace();
            if(e.getNextException() != null){
                e.getNextException().printStackTrace();
            }
            sourceConnection.close();
            destinationConnection.close();
            throw e;

        }
        sourceConnection.close();
        destinationConnection.close();
        return id;
    }

    /**
     * Creates POCETNO documents with tip PRIMLJEN_AVANS or DAT_AVANS from the rows of query. Each
     * row with a nonzero amount becomes one dokument row, one opstiDokument row and up to two rows
     * in each of dtaksa and taksaopstidokument, all sharing one iddok. The columns of query are
     * read by position, as the loop below shows. Returns the next unused id.
     */
    public static Integer copyAvansiToAnotherTable(String driver, String protocol, String host, String user, String pass, String sourceDb, String destinationDb, String query, String klasa, Integer startingId, String year) throws Exception {
        Connection sourceConnection = DbConnector.OpenConnection(driver, "jdbc:" + protocol + "://" + host + "/" + sourceDb, user, pass);
        Connection destinationConnection = DbConnector.OpenConnection(driver, "jdbc:" + protocol + "://" + host + "/" + destinationDb, user, pass);
       Integer id = startingId;
       try {

           Statement st = sourceConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

           ResultSet rs1 = st.executeQuery(query);
           ResultSetMetaData metaData = rs1.getMetaData();
           int count = metaData.getColumnCount();

           Statement statemenet = destinationConnection.createStatement();
           if(id == null){
               id = 0;
           }
           // Per-row values are reloaded from each source row: NULL numeric columns become zero
           // and a NULL column 9 becomes an empty string.
           String sfrkomitent = "";
           String oznaka = "";
           BigDecimal iznos = BigDecimal.ZERO;
           BigDecimal pdvOsnovica = BigDecimal.ZERO;
           BigDecimal pdvIznos = BigDecimal.ZERO;
           BigDecimal pdvOsnovicat1 = BigDecimal.ZERO;
           BigDecimal pdvIznost1 = BigDecimal.ZERO;
           BigDecimal pdvOsnovicat2 = BigDecimal.ZERO;
           BigDecimal pdvIznost2 = BigDecimal.ZERO;

           // klasa equal to kupac, with exact case, selects PRIMLJEN_AVANS and its description;
           // any other value selects DAT_AVANS.
           String tip = klasa.equals("kupac") ? "PRIMLJEN_AVANS" : "DAT_AVANS";
           String opis = klasa.equals("kupac") ? "Primljen avans pocetno stanje." : "Dat avanas pocetno stanje.";

           // Prepared once with three parameters: 1 iddok, 2 iznos, 3 sfrkomitent. Every other
           // column is a literal, and the four dates are the first of January of year; for
           // example, 2014 gives '2014-01-01'.
           String query1 = "INSERT INTO dokument (iddok,ozndokumenta,tip,podtip,datum,datarh,datvalute,datprometa,arhiviran,proknjizen,kepu,rbroj,rbrdok,rbrkepu,opis,storno,iznos,stornoiznos,uplata,zaduzenje,razduzenje,usernamepoc,usernamekraj,oznogranak,oznrj,sfrkomitent,original,vrsta,cvprodajna,vrednostrobe,vrednostusluga,rbrkpr,vrstaduga) values (" +
                                    "?," +
                                    "'POCETNO'," +
                                    "'" + tip + "'," +
                                    "'POCETNO'," +
                                    "'" + year + "-01-01'," +
                                    "'" + year + "-01-01'," +
                                    "'" + year + "-01-01'," +
                                    "'" + year + "-01-01'," +
                                    "1," +
                                    "1," +
                                    "null," +
                                    "0," +
                                    "-1," +
                                    "0," +
                                    "'" + opis + "'," +
                                    "0," +
                                    "?," +
                                    "0," +
                                    "0," +
                                    "0," +
                                    "0," +
                                    "'p'," +
                                    "'p'," +
                                    "null," +
                                    "null," +
                                    "?," +
                                    "null," +
                                    "'N'," +
                                    "1," +
                                    "0.00," +
                                    "0.00," +
                                    "null," +
                                    "null" +
                         ")" + ";";

           // Six parameters: 1 iddok, 2 iznossaporezom from iznos, 3 iznosbezporeza from
           // pdvOsnovica, 4 pdviznos from pdvIznos, 5 sfrkomitent and 6 str3 from oznaka.
           // discriminator is fixed to UPLATA, and every other column is a literal.
           String queryopstiDok = "INSERT INTO opstiDokument (iddok ,ozndokumenta,tip,podtip,datum,datvalute,datarh,iznossaporezom,procrabata,arhiviran,proknjizen,storno,iznosbezporeza,pdviznos,"+
                           "rjulaz,poruka,cvprodajna,usernamepoc,usernamekraj,oznogranak,oznrj,sfrkomitent,original,rbroj,rbrdok,stornoiznos,dbl1,dbl2,dbl3,dbl4,dbl5"+
                           ",dbl6,dbl7,dbl8,dbl9,dbl10,str1,str2,str3,int1,int2,discriminator,date1,date2,date3,vrednostrobe,vrednostusluga,oznprj,oznmtroska,oznradninalog) values (" +
                           "?," +
                           "'POCETNO',"+
                           "'" + tip + "',"+
                           "'POCETNO',"+
                           "'" + year + "-01-01',"+
                           "'" + year + "-01-01',"+
                           "'" + year + "-01-01',"+
                           "?,"+
                           "0,"+
                           "1,"+
                           "1,"+
                           "0," +
                           "?," +
                           "?," +
                           "null," +
                           "null," +
                           "1,"+
                           "'p'," +
                           "'p'," +
                           "null,"+
                           "null,"+
                           "?," +
                           "null," +
                            "0," +
                            "0," +
                            "0.00," +
                            "0.00," +
                            "0.00," +
                            "0.00," +
                            "0.00," +
                            "0.00," +
                            "0.00," +
                            "0.00," +
                            "0.00," +
                            "0.00," +
                            "0.00," +
                           "null," +
                           "null," +
                           "?," +
                           "0," +
                           "null," +
                           "'UPLATA'," +
                           "null," +
                           "null," +
                           "null," +
                           "0.00," +
                           "0.00," +
                           "null," +
                           "null," +
                           "null" +
            ")" + ";";

           PreparedStatement dokumentStatement = destinationConnection.prepareStatement(query1);
           PreparedStatement opstiDokStatement = destinationConnection.prepareStatement(queryopstiDok);

           while (rs1.next()) {
               // Positions: 1 sfrkomitent, 2 iznos, 3 pdvOsnovica, 4 pdvIznos, 5 pdvOsnovicat1, 6
               // pdvIznost1, 7 pdvOsnovicat2, 8 pdvIznost2, 9 oznaka.
               sfrkomitent = rs1.getString(1);
               iznos = rs1.getBigDecimal(2)  == null ? BigDecimal.ZERO : rs1.getBigDecimal(2);
               pdvOsnovica = rs1.getBigDecimal(3) == null ? BigDecimal.ZERO : rs1.getBigDecimal(3);
               pdvIznos = rs1.getBigDecimal(4) == null ? BigDecimal.ZERO : rs1.getBigDecimal(4);
               pdvOsnovicat1 = rs1.getBigDecimal(5)  == null ? BigDecimal.ZERO : rs1.getBigDecimal(5);
               pdvIznost1 = rs1.getBigDecimal(6)  == null ? BigDecimal.ZERO : rs1.getBigDecimal(6);
               pdvOsnovicat2 = rs1.getBigDecimal(7)  == null ? BigDecimal.ZERO : rs1.getBigDecimal(7);
               pdvIznost2 = rs1.getBigDecimal(8) == null ? BigDecimal.ZERO : rs1.getBigDecimal(8);
               oznaka = rs1.getString(9) == null ? "" : rs1.getString(9);
               // The tax rows are built as literal SQL for this row's id before it is known
               // whether they will be used. The T1 and T2 rows go to both dtaksa and
               // taksaopstidokument with the same values.
               String querydtaksat1 = "INSERT INTO dtaksa (iddok,ozntargr,tip,vrsta,iznos,osnovica) values (" +
                                                  String.valueOf(id) + "," +
                                                 "'T1'," +
                                                 "'UK'," +
                                                 "'PDV'," +
                                                  pdvIznost1.toString() + ","+
                                                  pdvOsnovicat1.toString() +
                                             ")";
               String querydtaksat2 = "INSERT INTO dtaksa (iddok,ozntargr,tip,vrsta,iznos,osnovica) values (" +
                       String.valueOf(id) + "," +
                       "'T2'," +
                       "'UK'," +
                       "'PDV'," +
                       pdvIznost2.toString() + ","+
                       pdvOsnovicat2.toString() +
                       ")";

               String queryopstidokumentt1 = "INSERT INTO taksaopstidokument (iddok,ozntargr,tip,vrsta,iznos,osnovica) values (" +
                       String.valueOf(id) + "," +
                       "'T1'," +
                       "'UK'," +
                       "'PDV'," +
                       pdvIznost1.toString() + ","+
                       pdvOsnovicat1.toString() +
                       ")";
               String queryopstodokumentt2 = "INSERT INTO taksaopstiDokument (iddok,ozntargr,tip,vrsta,iznos,osnovica) values (" +
                       String.valueOf(id) + "," +
                       "'T2'," +
                       "'UK'," +
                       "'PDV'," +
                       pdvIznost2.toString() + ","+
                       pdvOsnovicat2.toString() +
                       ")";

               // A row whose amount is zero produces nothing, yet id still advances below, which
               // leaves gaps. Starting at 10 with amounts 500, 0 and 200, documents 10 and 12 are
               // created and 13 is returned.
               if (iznos.doubleValue() != 0) {


                   dokumentStatement.setInt(1, id);
                   dokumentStatement.setBigDecimal(2, iznos);
                   dokumentStatement.setString(3, sfrkomitent);
                   dokumentStatement.addBatch();
                   opstiDokStatement.setInt(1, id);
                   opstiDokStatement.setBigDecimal(2, iznos);
                   opstiDokStatement.setBigDecimal(3, pdvOsnovica);
                   opstiDokStatement.setBigDecimal(4, pdvIznos);
                   opstiDokStatement.setString(5, sfrkomitent);
                   opstiDokStatement.setString(6, oznaka);
                   opstiDokStatement.addBatch();
                   // Each tax row is added only when its amount or its base is nonzero; for
                   // example, a T1 amount of 20.00 on a base of 100.00, with T2 both zero, adds
                   // only the two T1 rows.
                   if (pdvIznost1.signum() != 0 || pdvOsnovicat1.signum() != 0) {
                       statemenet.addBatch(querydtaksat1);
                   }
                   if (pdvIznost2.signum() != 0 || pdvOsnovicat2.signum() != 0) {
                       statemenet.addBatch(querydtaksat2);
                   }
                   if (pdvIznost1.signum() != 0 || pdvOsnovicat1.signum() != 0) {
                       statemenet.addBatch(queryopstidokumentt1);
                   }
                   if (pdvIznost2.signum() != 0 || pdvOsnovicat2.signum() != 0) {
                       statemenet.addBatch(queryopstodokumentt2);
                   }


               }
               id++;
           }

           // The batches run in this order: dokument rows, then opstiDokument rows, then the tax
           // rows that carry the same ids.
           dokumentStatement.executeBatch();
           opstiDokStatement.executeBatch();
           statemenet.executeBatch();
       } catch (SQLException e) {
           // The message combines the original text with any chained next exception. The original
           // becomes the cause of the new Exception, which is thrown after both connections close.
           String message = e.getMessage();
           if(e.getNextException() != null){
               e.getNextException().printStackTrace();
               message = e.getMessage() + e.getNextException();
           }
           sourceConnection.close();
           destinationConnection.close();
           throw new Exception(message, e);
       }

       sourceConnection.close();
       destinationConnection.close();

       return id;


    }

    /**
     * Empties tableName in sourceDb by running a single DELETE statement through ScriptRunner,
     * with auto-commit off and stop-on-error set.
     */
    public static void deleteDataFromTable(String driver, String protocol, String host, String user, String pass, String sourceDb, String tableName) throws Exception {
        Connection sourceConnection = null;
        try {
            sourceConnection = DbConnector.OpenConnection(driver, "jdbc:" + protocol + "://" + host + "/" + sourceDb, user, pass);
            ScriptRunner sr = new ScriptRunner(sourceConnection);
            sr.setAutoCommit(false);
            sr.setStopOnError(true);
            sr.runScript(new BufferedReader(new StringReader("DELETE FROM " + tableName + " ;")));
        } catch (SQLException e) {
            // A chained next exception, when present, is thrown in place of the original; the
            // finally block closes the connection on every path.
            if (e.getNextException() != null) {
                e.getNextException().printStackTrace();
                throw e.getNextException();
            }
            throw e;

        } finally {
            if (sourceConnection != null) sourceConnection.close();
        }

    }

    /**
     * Reads id_val from the id_gen row named DOKUMENT_ID and returns it; getInt turns a SQL NULL
     * into 0.
     */
    public static Integer getid(String driver, String protocol, String host, String user, String pass, String sourceDb) throws Exception {
        Connection sourceConnection = null;
        try {
            sourceConnection = DbConnector.OpenConnection(driver, "jdbc:" + protocol + "://" + host + "/" + sourceDb, user, pass);
            Statement st = sourceConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

            ResultSet rs1 = st.executeQuery("SELECT id_val FROM id_gen WHERE id_name = 'DOKUMENT_ID'");
            // Only the first row is used. If no such row exists, the cursor is not on a row and
            // getInt below throws.
            rs1.next();
            Integer i = rs1.getInt(1);

            return i;
        } catch (SQLException e) {
            // A chained next exception, when present, is thrown in place of the original, and the
            // connection is closed in finally.
            if (e.getNextException() != null) {
                e.getNextException().printStackTrace();
                throw e.getNextException();
            }
            throw e;

        } finally {
            if (sourceConnection != null) sourceConnection.close();
        }

    }

    /**
     * Writes id as id_val of the id_gen row named DOKUMENT_ID, the same row getid reads. id is
     * concatenated into the statement text, so a null id produces SET id_val = null.
     */
    public static void updateid(String driver, String protocol, String host, String user, String pass, String sourceDb, Integer id) throws Exception {
        Connection sourceConnection = null;
        try {
            sourceConnection = DbConnector.OpenConnection(driver, "jdbc:" + protocol + "://" + host + "/" + sourceDb, user, pass);
            Statement st = sourceConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

            st.executeUpdate("UPDATE id_gen SET id_val = " + id + " WHERE id_name = 'DOKUMENT_ID'");
        } finally {
            if (sourceConnection != null) sourceConnection.close();
        }
    }

    /**
     * Lists the stanje rows in sourceDb whose alockolicina is nonzero, as
     * sfrproizvod:oznrj:alockolicina strings such as P100:RJ1:5. Returns null, not an empty
     * vector, when there are no such rows.
     */
    public static Vector<String> getAlocKolicine (String driver, String protocol, String host, String user, String pass, String sourceDb)  throws Exception {

        Connection sourceConnection = DbConnector.OpenConnection(driver, "jdbc:" + protocol + "://" + host + "/" + sourceDb, user, pass);
        Vector<String> alockolicine;
        try {
            Statement st = sourceConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

            ResultSet rs1 = st.executeQuery("SELECT * FROM stanje s WHERE alockolicina <> 0");

            // Moving to the last row gives the row count; the cursor is then rewound to before the
            // first row for the loop.
            rs1.last();
            Integer noofrows = rs1.getRow();
            if (noofrows == null || noofrows.equals(0)) {
                // With no rows, the connection is closed here because this early return bypasses
                // the close at the end.
                sourceConnection.close();
                return null;
            }

            rs1.beforeFirst();
            alockolicine = new Vector<String>();
            while (rs1.next()) {
                alockolicine.add(rs1.getString("sfrproizvod") + ":" + rs1.getString("oznrj") + ":" + rs1.getString("alockolicina"));
            }

        } catch (Exception e) {
            sourceConnection.close();
            throw e;
        }
        sourceConnection.close();
        return alockolicine;

    }
    /**
     * Joins the elements with commas inside parentheses, then empties the vector it was given; the
     * copy methods rely on this to start each row with empty lists. For the elements id and name,
     * the loop builds ,id,name and dropping the first character gives (id,name).
     */
    private static String getFormated(Vector<String> names) throws SQLException {
        String columns = "";
        for (int i = 0; i < names.size(); i++) {
            columns = columns + "," + names.get(i);
        }
        names.removeAllElements();

        return "(" + StringUtils.substring(columns, 1) + ")";
    }

    /**
     * Runs copyPocetnoStajneRobeOnlyExisting once with fixed PostgreSQL connection settings
     * against localhost and prints any failure.
     */
    public static void main(String[] args) {
        try {
            copyPocetnoStajneRobeOnlyExisting("org.postgresql.Driver", "postgresql", "localhost","dbuser","<db-password>", "2013sourcedb", "2013targetdb");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
