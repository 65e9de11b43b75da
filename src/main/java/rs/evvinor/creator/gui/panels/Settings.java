/*
 * Defines shared Byte constants: three type codes numbered 0 to 2 and twelve panel identifiers
 * numbered 0 to 11, each boxed through Byte.valueOf, which returns the cached instance for every
 * byte value.
 */
package rs.evvinor.creator.gui.panels;

public class Settings {
	public static final Byte TYPE_NOVA_BAZA = Byte.valueOf((byte) 0);
	public static final Byte TYPE_MIGRACIJA = Byte.valueOf((byte) 1);
	public static final Byte TYPE_POCETNO_STANJE = Byte.valueOf((byte) 2);

	/**
	 * Panel identifiers reuse the values 0, 1 and 2 of the type codes, so a type and a panel
	 * cannot be told apart by value alone.
	 */
	public static final Byte ID_PNL_IZBOR = Byte.valueOf((byte) 0);
	public static final Byte ID_PNL_NAZIVBAZE = Byte.valueOf((byte) 1);
	public static final Byte ID_PNL_KONEKCIJA = Byte.valueOf((byte) 2);
	public static final Byte ID_PNL_KONEKCIJA_POCETNO_STANJE = Byte.valueOf((byte) 3);
	public static final Byte ID_PNL_SUPER_USER = Byte.valueOf((byte) 4);
	public static final Byte ID_PNL_MIGRACIJA = Byte.valueOf((byte) 5);
	public static final Byte ID_PNL_UVEZI_XML = Byte.valueOf((byte) 6);
	public static final Byte ID_PNL_IZVESTAJ = Byte.valueOf((byte) 7);
	public static final Byte ID_PNL_UVEZI_SQL = Byte.valueOf((byte) 8);
	public static final Byte ID_PNL_NAZIVBAZE_POCETNO = Byte.valueOf((byte) 9);
	public static final Byte ID_PNL_UVEZI_SQL_POCETNO = Byte.valueOf((byte) 10);
	public static final Byte ID_PNL_POCETNO = Byte.valueOf((byte) 11);
}
