/*
 * Turns a Field into an SQL value literal, runs $FUN(...) Functions by reflection, loads every
 * MigrationMap listed in the configuration file and evaluates a map's row condition. In
 * formatValue a default value takes precedence over the DBF column: a $FUN default is handed to a
 * Function, a Conversion formats the trimmed text, and otherwise the text becomes a quoted string.
 */
package rs.evvinor.creator.tools.migration;

import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import rs.evvinor.creator.tools.functions.Function;
import rs.evvinor.creator.tools.xml.XmlParser;

public class MigrationUtil {
	
	public static Object formatValue(Field f) throws Exception{
		if(f.getDefaultValue() != null){
			if(f.getDefaultValue().startsWith("$FUN(")){
				return executeFunction(f, f.getDefaultValue());
			}
			if(f.getConversion() != null){
				return f.getConversion().convert(f.getDefaultValue().trim());
			} else {
				// Single quotes and backslashes are doubled inside the quotes, e.g. a default of "
				// O'Neil " becomes 'O''Neil'.
				return "'" + f.getDefaultValue().trim().replace("'", "''").replace("\\", "\\\\") + "'";
			}
		} else {
			if(f.getConversion() != null){
				// The column value is read from the current DBF record and trimmed before
				// conversion.
				return f.getConversion().convert(f.getDbfField().get().trim());
			} else {
				return "'" + f.getDbfField().get().trim().replace("'", "''").replace("\\", "\\\\") + "'";
			}
		}
	}
	
	// Expects "$FUN(Name)" or "$FUN(Name,args)"; Name is a class in the functions package
	private static Object executeFunction(Field f, String funName) throws Exception {
		// All closing parentheses are removed, so $FUN(RowNumber,5) becomes RowNumber,5, and the
		// split with limit 2 gives the name RowNumber and args 5; with no comma, args is null.
		String function = funName.replace("$FUN(", "").replace(")", "");
		String[] arr = function.split(",", 2);
		String fname = arr[0];
		// A new Function instance is created on every call.
		Function fun = (Function)Class.forName("rs.evvinor.creator.tools.functions." + fname).newInstance();
		return fun.execute(f, arr.length > 1 ? arr[1] : null);
	}

	/**
	 * Maps come back in the order their migration elements appear in CONF_FILE, which is also the
	 * order the executer migrates them.
	 */
	public static Vector<MigrationMap> loadMigrationMaps(String yy) throws IOException, ParserConfigurationException, SAXException, InstantiationException, IllegalAccessException, ClassNotFoundException{
		String[] migrationFileNames = loadMigrationMapsFileNames();
		Vector<MigrationMap> maps = new Vector<MigrationMap>();
		Document d = null;
		MigrationMap m = null;
		for(int i = 0; i < migrationFileNames.length; i++){
			d = loadMigrationMap(migrationFileNames[i]);
			m = new MigrationMap();
			m.load(d, yy);
			maps.addElement(m);
		}
		return maps;
	}
	
	private static Document loadMigrationMap(String fileName) throws IOException, ParserConfigurationException, SAXException{
		return XmlParser.loadXmlAsString(MigrationExecuter.MIGRATIONS_DIR + "/" + fileName);
	}
	
	private static String[] loadMigrationMapsFileNames() throws IOException, ParserConfigurationException, SAXException{
		Document d = XmlParser.loadXML(MigrationExecuter.CONF_FILE);
		NodeList migrationsList = d.getElementsByTagName("migration");
		String[] res = new String[migrationsList.getLength()];
		for(int i = 0; i < migrationsList.getLength(); i++){
			res[i] = migrationsList.item(i).getAttributes().getNamedItem("file").getNodeValue();	
		}
		return res;
	}
	
	/**
	 * A null or empty condition accepts the row. A $FUN condition runs against the map's first
	 * field and must return a Boolean. Otherwise NAME=value is split at '=' and the field's
	 * formatted value is compared with value as text; since formatValue quotes unconverted values,
	 * FAK_VP='1200' can match while FAK_VP=1200 cannot.
	 */
	public static boolean checkCondition(MigrationMap t) throws Exception{
		if(t.getCondition() == null || t.getCondition().equals("")){
			return true;
		}
		if(t.getCondition().startsWith("$FUN(")){
			return (Boolean) executeFunction(t.getFields().get(0), t.getCondition());
		}
		String dbfName = t.getCondition().split("=")[0];
		String dbfValue  = t.getCondition().split("=")[1];
		Field f = t.getFieldDbfNamed(dbfName);
		return MigrationUtil.formatValue(f).equals(dbfValue);
	}
	
}
