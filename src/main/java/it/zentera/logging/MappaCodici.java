package it.zentera.logging;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Per implementare una mappa codici/descrizioni è sufficiente creare una Hashtable composta da elementi di tipo Integer (chiave)/String (descrizione) e passarla al costruttore.
 * 
 */
public class MappaCodici implements Serializable
{
	private static final long serialVersionUID = 1L;
	private Hashtable	mappa;
	private Hashtable mappaDesc;

	/**
	 * Keys must be Integer and values non-null. With duplicate descriptions, the reverse map keeps
	 * whichever code comes last in enumeration order.
	 */
	public MappaCodici(Hashtable h)
	{
		mappa = h;
		mappaDesc = new Hashtable(mappa.size());
		Enumeration chiavi = mappa.keys();
		while (chiavi.hasMoreElements())
		{
			Integer key = (Integer) chiavi.nextElement();
			mappaDesc.put(mappa.get(key),key); 
		}
	}

	public String getDescription(int id)
	{
		Integer key = new Integer(id);
		if (mappa.containsKey(key))
			return (String) mappa.get(key);
		else
			System.out.println("Codice mappatura azioni inesistente: " + id);
		return null;
	}
	
	public int getCode(String desc)
	{
		if (mappaDesc.containsKey(desc))
			return ((Integer) mappaDesc.get(desc)).intValue();
		else
			System.out.println("Descrizione mappatura esiti inesistente: " + desc);
		// An unknown description gives -1. A null description makes Hashtable throw.
		return -1;
	}
}
