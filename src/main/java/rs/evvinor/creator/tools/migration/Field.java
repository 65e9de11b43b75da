/*
 * Holds one column mapping of a MigrationMap: the DBF column name and its live xBaseJ field, the
 * SQL column name and type, an optional conversion, and the default, depends and condition text,
 * plus the owning map. MigrationMap.loadFields fills it from XML, and MigrationUtil.formatValue
 * reads it to build the SQL value.
 */
package rs.evvinor.creator.tools.migration;

import rs.evvinor.creator.tools.conversions.Conversion;

public class Field {

	/**
	 * Null when the mapping has only a default value.
	 */
	private String dbfName;
	/**
	 * get() returns this column's value in the current DBF record, so its result changes as the
	 * table advances.
	 */
	private org.xBaseJ.fields.Field dbfField;
	private String sqlName; 
	private String type;
	private Conversion conversion;
	/**
	 * Set only when there is no DBF name; a $FUN( prefix makes formatValue call a Function instead
	 * of quoting the text.
	 */
	private String defaultValue;
	private String depends;
	private String condition;
	/**
	 * Back-reference that lets Functions reach sibling fields and the open DBF table.
	 */
	private MigrationMap migrationMap;
	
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
	
	public void setConversion(Conversion conversion) {
		this.conversion = conversion;
	}
	
	public Conversion getConversion() {
		return conversion;
	}
	
	public void setDbfField(org.xBaseJ.fields.Field dbfField) {
		this.dbfField = dbfField;
	}
	
	public org.xBaseJ.fields.Field getDbfField() {
		return dbfField;
	}
	
	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDepends(String depends) {
		this.depends = depends;
	}

	public String getDepends() {
		return depends;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getCondition() {
		return condition;
	}

	public void setMigrationMap(MigrationMap migrationMap) {
		this.migrationMap = migrationMap;
	}

	public MigrationMap getMigrationMap() {
		return migrationMap;
	}
	
}
