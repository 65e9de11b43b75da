/*
 * Static JDBC helpers that open a connection after loading the driver class, run one update
 * statement and close a connection.
 */
package rs.evvinor.creator.tools;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class DbConnector {
	@SuppressWarnings("all")
	public static Connection OpenConnection(String jdbcDriver,
			String dbURL, String username, String password) 
					throws SQLException {
		// A missing driver class is only printed; getConnection then throws SQLException if no
		// registered driver accepts the URL.
		try {
			/*** Load the JDBC driver ***/
			Class.forName(jdbcDriver);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		/*** Get a Connection ***/
		return DriverManager.getConnection(dbURL, username,
				password);
	}
	
	public static void ExecuteQuery (Connection conn, String sql) throws SQLException {
		Statement stmt = conn.createStatement();
		// The statement is closed in finally and a failing close is swallowed, so an exception
		// from executeUpdate is the one that reaches the caller.
		try {
			stmt.executeUpdate(sql);
		} finally {
	        try {
	           if (stmt != null){
	              stmt.close();
	           }
	        } catch (SQLException se){}
		}
	}
	
	public static void CloseConnection (Connection conn) throws SQLException {
		if (conn != null)
			conn.close();
	}

}
