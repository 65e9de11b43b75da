package rs.evvinor.creator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import rs.evvinor.creator.tools.Db.DbTools;

/**
 * The test server, set by PZ_TEST_DB_HOST, PZ_TEST_DB_USER and PZ_TEST_DB_PASSWORD. Every
 * database the tests make has pzt in its name and is dropped before it is made again.
 */
public class Db {

	public static final String HOST = env("PZ_TEST_DB_HOST", "127.0.0.1");
	public static final String USER = env("PZ_TEST_DB_USER", "pzcreator");
	public static final String PASSWORD = env("PZ_TEST_DB_PASSWORD", "pzcreator");

	private static String env(String name, String def) {
		String v = System.getenv(name);
		return v == null || v.isEmpty() ? def : v;
	}

	public static Connection connect(String db) throws SQLException {
		return DriverManager.getConnection("jdbc:postgresql://" + HOST + "/" + db, USER, PASSWORD);
	}

	public static void drop(String... names) throws SQLException {
		for (String name : names) {
			exec("postgres", "DROP DATABASE IF EXISTS \"" + name + "\" WITH (FORCE)");
		}
	}

	/** A new empty database, without the schema. */
	public static void createEmpty(String name) throws SQLException {
		drop(name);
		exec("postgres", "CREATE DATABASE \"" + name + "\"");
	}

	/** A new database holding the schema of novaBaza/. */
	public static void create(String name) throws Exception {
		createEmpty(name);
		DbTools.runScript("org.postgresql.Driver", "postgresql", HOST, USER, PASSWORD, name, "novaBaza/01_tabele.sql");
	}

	public static void exec(String db, String... sql) throws SQLException {
		try (Connection c = connect(db); Statement st = c.createStatement()) {
			for (String s : sql) {
				st.execute(s);
			}
		}
	}

	/** Each row of the query as its columns joined by "|". */
	public static List<String> rows(String db, String sql) throws SQLException {
		List<String> res = new ArrayList<String>();
		try (Connection c = connect(db); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.append(i > 1 ? "|" : "").append(rs.getString(i));
				}
				res.add(row.toString());
			}
		}
		return res;
	}
}
