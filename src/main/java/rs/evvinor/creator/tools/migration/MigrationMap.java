/*
 * Describes one table migration loaded from an XML document: the source DBF file, the target SQL
 * table, the migrator class and its own element, an optional dependency file, a clean-up class, a
 * row condition and the column Fields. load reads all of this from the first table element and
 * every field element, and each Field keeps a reference back to the map. During migration the
 * executer stores the open DBF table here, which lets Functions and condition checks look up
 * sibling fields by DBF or SQL name.
 */
package rs.evvinor.creator.tools.migration;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xBaseJ.DBF;

import rs.evvinor.creator.tools.conversions.Conversion;
import rs.evvinor.creator.tools.migration.migrators.DefaultMigrator;

public class MigrationMap {
	

	private String dbfName;
	private String sqlName;
	private Vector<Field> fields;
	private String yy;
	/**
	 * Resolved from the table's migratorClass attribute in the migrators package, or
	 * DefaultMigrator when the attribute is absent.
	 */
	private Class migratorClass;
	/**
	 * First element named after the migrator's simple class name, or null when the document has
	 * none; kept for the migrator to read.
	 */
	private Node migratorSpecific;
	/**
	 * Path of an XML file whose records are inserted before this table's rows.
	 */
	private String depends;
	private Class<?> cleanUp;
	/**
	 * Row condition text, which is null or empty, a $FUN(...) call, or NAME=value;
	 * MigrationUtil.checkCondition evaluates it.
	 */
	private String condition;
	/**
	 * Set by MigrationExecuter just before the migrator runs; null until then.
	 */
	private DBF dbfTable;
	
	/**
	 * YY in the DBF name is replaced by the yy argument, e.g. FAKYY.DBF with yy 15 becomes
	 * FAK15.DBF. migratorClass must be set before getMigratorSpecific, which searches by its
	 * simple name.
	 */
	public void load(Document d, String yy) throws InstantiationException, IllegalAccessException, ClassNotFoundException{
		this.yy = yy;
		this.dbfName = getDbfName(d).replace("YY", yy);
		this.sqlName = getSqlName(d);
		this.migratorClass = getMigratorClass(d);
		this.migratorSpecific = getMigratorSpecific(d);
		this.fields = loadFields(d);
		this.depends = getDepends(d);
		this.cleanUp = getCleanUp(d);
		this.condition = getCondition(d);
	}
	
	/**
	 * Builds one Field per field element, in document order. A missing optional attribute gives
	 * null; the sql attribute is required, because without it getNamedItem returns null and
	 * getNodeValue fails.
	 */
	private Vector<Field> loadFields(Document d) throws InstantiationException, IllegalAccessException, ClassNotFoundException{
		NodeList fields = d.getElementsByTagName("field");
		Vector<Field> res = new Vector<Field>();
		Field f = null;
		Conversion conversion = null;
		String c = null;
		String dbf = null;
		String sql = null;
		String t = null;
		String dep = null;
		String condition = null;
		for(int i = 0; i < fields.getLength(); i++){
			f = new Field();
			c = fields.item(i).getAttributes().getNamedItem("conversion") != null ? fields.item(i).getAttributes().getNamedItem("conversion").getNodeValue() : null;
			t = fields.item(i).getAttributes().getNamedItem("type") != null ? fields.item(i).getAttributes().getNamedItem("type").getNodeValue() : null;
			dep = fields.item(i).getAttributes().getNamedItem("depends") != null ? fields.item(i).getAttributes().getNamedItem("depends").getNodeValue() : null;
			condition = fields.item(i).getAttributes().getNamedItem("condition") != null ? fields.item(i).getAttributes().getNamedItem("condition").getNodeValue() : null;
			if(c != null){
				// Conversion names are simple class names in the conversions package, and a new
				// instance is made for each field; the else branch resets the variable so one
				// field's conversion never carries over to the next.
				conversion = (Conversion) Class.forName("rs.evvinor.creator.tools.conversions." + c).newInstance();	
			} else {
				conversion = null;
			}
			dbf = fields.item(i).getAttributes().getNamedItem("dbf") != null ? fields.item(i).getAttributes().getNamedItem("dbf").getNodeValue() : null;
			// A default is kept only when the field has no dbf attribute, so a field takes its
			// value from either the DBF column or the default, never both.
			if(dbf == null && fields.item(i).getAttributes().getNamedItem("default") != null){
				f.setDefaultValue(fields.item(i).getAttributes().getNamedItem("default").getNodeValue());
			}
			sql = fields.item(i).getAttributes().getNamedItem("sql").getNodeValue();
			f.setDbfName(dbf);
			f.setSqlName(sql);
			f.setConversion(conversion);
			f.setType(t);
			f.setDepends(dep);
			f.setCondition(condition);
			// The back-reference lets Functions reach other fields of the same map.
			f.setMigrationMap(this);
			res.add(f);
		}
		return res;
	}
	
	private String getSqlName(Document d){
		// Only the first table element is read, so the document must contain one that has sql and
		// dbf attributes.
		return d.getElementsByTagName("table").item(0).getAttributes().getNamedItem("sql").getNodeValue();
	}
	
	private String getDbfName(Document d){
		return d.getElementsByTagName("table").item(0).getAttributes().getNamedItem("dbf").getNodeValue();
	}
	
	private Class getMigratorClass(Document d) throws DOMException, ClassNotFoundException{
		if(d.getElementsByTagName("table").item(0).getAttributes().getNamedItem("migratorClass") != null){
			// The attribute holds a simple class name in the migrators package.
			return Class.forName("rs.evvinor.creator.tools.migration.migrators."+d.getElementsByTagName("table").item(0).getAttributes().getNamedItem("migratorClass").getNodeValue());
		} else {
			return DefaultMigrator.class;
		}
	}
	
	private Node getMigratorSpecific(Document d){
		return d.getElementsByTagName(migratorClass.getSimpleName()).item(0);
	}
	
	private String getDepends(Document d) {
		return d.getElementsByTagName("table").item(0).getAttributes().getNamedItem("depends") != null ? d.getElementsByTagName("table").item(0).getAttributes().getNamedItem("depends").getNodeValue() : null;
	}
	
	private Class<?> getCleanUp(Document d) throws ClassNotFoundException {
		String c = d.getElementsByTagName("table").item(0).getAttributes().getNamedItem("cleanup") != null ? d.getElementsByTagName("table").item(0).getAttributes().getNamedItem("cleanup").getNodeValue() : null;
		// Only the class is loaded here; MigrationExecuter creates a new instance each time the
		// map is processed.
		return c != null ? Class.forName("rs.evvinor.creator.tools.cleanups." + c) : null;
	}
	
	/**
	 * Reads the raw attribute from the document, whereas getCondition() returns the value that
	 * load stored.
	 */
	public String getCondition(Document d) {
		return d.getElementsByTagName("table").item(0).getAttributes().getNamedItem("condition") != null ? d.getElementsByTagName("table").item(0).getAttributes().getNamedItem("condition").getNodeValue() : null;
	}
	
	public String getCondition() {
		return condition;
	}
	
	public String getDbfName() {
		return dbfName;
	}

	public void setDbfName(String dbfName) {
		this.dbfName = dbfName;
	}

	public String getSqlName() {
		return sqlName;
	}

	public void setSqlName(String sqlName) {
		this.sqlName = sqlName;
	}

	public Vector<Field> getFields() {
		return fields;
	}

	public void setFields(Vector<Field> fields) {
		this.fields = fields;
	}

	public void setMigratorClass(Class migratorClass) {
		this.migratorClass = migratorClass;
	}

	public Class getMigratorClass() {
		return migratorClass;
	}

	public void setMigratorSpecific(Node migratorSpecific) {
		this.migratorSpecific = migratorSpecific;
	}

	public Node getMigratorSpecific() {
		return migratorSpecific;
	}

	public void setDepends(String depends) {
		this.depends = depends;
	}

	public String getDepends() {
		return depends;
	}

	/**
	 * Returns the first field whose SQL name matches exactly, with case counted, or null when none
	 * does.
	 */
	public Field getFieldSqlNamed(String sqlName){
		Field res = null;
		for(Field f : fields){
			if(f.getSqlName().equals(sqlName)){
				res = f;
				break;
			}
		}
		return res;
	}
	
	/**
	 * equals is called on the argument, so fields with no DBF name are skipped without error;
	 * returns the first match or null. The Functions use the result directly, so the column they
	 * name must be mapped.
	 */
	public Field getFieldDbfNamed(String dbfName) {
		Field res = null;
		for (Field f : fields) {
			if (dbfName.equals(f.getDbfName())) {
				res = f;
				break;
			}
		}
		return res;		
	}

	public void setCleanUp(Class<?> cleanUp) {
		this.cleanUp = cleanUp;
	}

	public Class<?> getCleanUp() {
		return cleanUp;
	}

	public void setDbfTable(DBF dbfTable) {
		this.dbfTable = dbfTable;
	}

	public DBF getDbfTable() {
		return dbfTable;
	}
	
}
