/*
 * Looks up classification values in the tipovi.xml classpath resource. The first getValue call
 * parses the resource and caches its ns1:row elements in static fields that later calls reuse.
 * getValue returns the requested column's text from the first row whose FAK_VP equals vp and whose
 * optional FAK_IND3, FAK_VPKNJ and FAK_INDFAK entries match the arguments. No match, an empty
 * result or any exception yields "N/A". The getTip, getPodTip, getStorno and getVrsta wrappers map
 * 0 or blank arguments to null, meaning not given.
 */
package rs.evvinor.transformation;

import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TipTransformator {

	
	public static DocumentBuilderFactory dbFactory;
	public static DocumentBuilder dBuilder;
	public static Document doc;
	public static NodeList list;
	public static FileWriter fileWriter;
	
	public static Object getValue(String outName, Integer vp, Integer ind3, String indfak, Integer vpknj){
		
		Object result = null;
		try {
			// doc is assigned only after a successful parse, so a missing resource or a failed
			// parse leaves it null and the next call tries again.
			if (doc == null) {
				URL file = TipTransformator.class.getClassLoader().getResource("rs/evvinor/transformation/tipovi.xml");				
				dbFactory = DocumentBuilderFactory.newInstance();
				dBuilder = dbFactory.newDocumentBuilder();
				doc = dBuilder.parse(file.openStream());
				doc.getDocumentElement().normalize();
				list = doc.getDocumentElement()
						.getElementsByTagName("ns1:row");
			}			
			
			Integer vpXml =  null;		
			Integer ind3Xml = null;
			String indfakXml = null;
			Integer vpknjXml = null;		
		
			
			//detekcija da li je pronadjen red u tabeli koji zadovoljava sve prosledjene uslove
			boolean found = false;
			for (int i = 0; i < list.getLength(); i++) {
				//niz koji sadrzi sve uslove
				Vector<Object[]> values = new Vector<Object[]>();
				// Every row scanned needs an integer FAK_VP. Otherwise the exception reaches the
				// outer catch, and the whole call returns "N/A".
				vpXml = Integer.valueOf(((Element) list.item(i))
						.getElementsByTagName("ns1:FAK_VP").item(0).getChildNodes()
						.item(0).getNodeValue());
				if (vpXml.equals(vp)) {					
					try {
						// An absent element gives null. An empty element throws
						// NullPointerException, which is also read as null. Non-integer text is
						// not caught here.
						ind3Xml = ((Element) list.item(i))
								.getElementsByTagName("ns1:FAK_IND3").getLength() > 0 ? 
										Integer.valueOf(((Element) list.item(i))
								.getElementsByTagName("ns1:FAK_IND3").item(0)
								.getFirstChild().getNodeValue()) : null;
					} catch (NullPointerException e) {
						ind3Xml = null;
					}
					
					// IND3 is compared when either side has a value. A row without IND3 is
					// therefore rejected when ind3=5, because 5.equals(null) is false. VPKNJ and
					// INDFAK are compared only when the row has them.
					if (ind3Xml != null || ind3 != null)
						values.add(new Object[] {ind3Xml, ind3});
					
					
					try {
						vpknjXml = ((Element) list.item(i))
								.getElementsByTagName("ns1:FAK_VPKNJ").getLength()> 0  ?
										Integer.valueOf(((Element) list.item(i))
								.getElementsByTagName("ns1:FAK_VPKNJ").item(0)
								.getFirstChild().getNodeValue()) : null;
					} catch (NullPointerException e) {
						vpknjXml = null;
					}
					
					if (vpknjXml != null)
						values.add(new Object[] {vpknjXml, vpknj});
					
					try {
						indfakXml = ((Element) list.item(i))
								.getElementsByTagName("ns1:FAK_INDFAK").getLength()> 0  ?
										((Element) list.item(i))
										.getElementsByTagName("ns1:FAK_INDFAK").item(0)
										.getChildNodes().item(0).getNodeValue() : null;
					} catch (NullPointerException e) {
						indfakXml = null;
					}
					
					if (indfakXml != null)
						values.add(new Object[] {indfakXml, indfak});
					
					// found is reset for each row, so a row with no conditions matches on vp
					// alone.
					found = true;
					for (Object[] pair : values) {
						if (pair[0]!=null)
							found &= pair[0].equals(pair[1]);
						else 
							found &= pair[1].equals(pair[0]);
					}
					
					if (found) {
						result = ((Element) list.item(i))
								.getElementsByTagName(outName).item(0)
								.getChildNodes().item(0) != null ? 
										((Element) list.item(i))
								.getElementsByTagName(outName).item(0)
								.getChildNodes().item(0).getNodeValue(): null;	
						break;
					}
				}				
			}
			
			if (result ==null)
				result = "N/A";
			
			return result;
		}catch (Exception e) {
			result = "N/A";
			e.printStackTrace();
			return result;			
		}
	}
	public static String getTip(int vp, int ind3, String indfak, int vpknj) {
		return (String) getValue("ns1:tip",vp, ind3 == 0 ? null : ind3,
				"".equals(indfak) ? null : indfak,
				vpknj == 0 ? null : vpknj);
	}
	
	public static String getPodTip(int vp, int ind3, String indfak, int vpknj) {
		return (String) getValue("ns1:podTip",vp, ind3 == 0 ? null : ind3,
				"".equals(indfak) ? null : indfak,
				vpknj == 0 ? null : vpknj);
	}
	
	/**
	 * Here "*", not "", marks indfak as absent. "N/A" and other non-numeric results make
	 * Integer.valueOf throw, which returns -1.
	 */
	public static int getStorno(int vp, int ind3, String indfak, int vpknj) {
		try {
			return Integer.valueOf((String) getValue("ns1:storno",
					Integer.valueOf(vp),
					ind3 == 0 ? null : ind3,
					"*".equals(indfak) ? null : indfak,
					vpknj == 0 ? null : vpknj));
		} catch (NumberFormatException e) {
			return -1;
		}
	}
	
	public static String getVrsta(int vp, int ind3, String indfak, int vpknj) {
		try {		
			return (String) getValue("ns1:vrsta",vp,
					ind3 == 0 ? null : ind3,
					"".equals(indfak) ? null : indfak,
					vpknj == 0 ? null : vpknj);
		} catch (NumberFormatException e) {
			return null;
		}
	}	
	
	/**
	 * "00120" gives "120", and "000" gives "".
	 */
	public static String removeLeadZero(String sfr){
		if (sfr==null)
			return null;
		
		return sfr.replaceAll("^0+", "");
	}
	
	public static String createPB(String oznDokumenta){
		
		if (oznDokumenta==null)
			return null;
		// Only the digits are kept, and there must be at least one, or BigDecimal throws.
		BigDecimal brrac = new BigDecimal(oznDokumenta.replaceAll("\\D", ""));
		BigDecimal kolicnik = brrac.multiply(new BigDecimal("100")).divide(new BigDecimal("97"),2, BigDecimal.ROUND_FLOOR);
		// Take "AB-0012/3": 12300/97 is floored to 126.80 and the integer quotient is 126. raz is
		// 0.80, and 98-0.80*97 = 20.4 truncates to 20, giving "20-123".
		BigDecimal celiKolicnik = new BigDecimal(brrac.multiply(new BigDecimal("100")).toBigInteger().divide(new BigInteger("97")));
		BigDecimal raz = kolicnik.subtract(celiKolicnik).setScale(2, BigDecimal.ROUND_FLOOR);
		int result = (new BigDecimal("98").subtract(raz.multiply(new BigDecimal(97).setScale(2, BigDecimal.ROUND_FLOOR)))).intValue();
		// %02d pads single-digit results, so 5 becomes "05".
		return String.format("%02d", result) + "-" + oznDokumenta.replaceAll("\\D", "").replaceAll("^0+", "");
	}
	/**
	 * Prints all four lookups for one sample key, vp 1260 with indfak "P".
	 */
	public static void main(String[] args) throws IOException {
		int vp = 1260;
		int ind3 = 0;
		String indfak = "P";
		int vpknj = 0;
		
		System.out.println(getTip(vp,ind3,indfak,vpknj)+" "+getPodTip(vp,ind3,indfak,vpknj)+" "+getStorno(vp,ind3,indfak,vpknj)+" "+getVrsta(vp,ind3,indfak,vpknj));
		
	}
	
}
