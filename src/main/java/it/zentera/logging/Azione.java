/*
 * Builds the multi-line text of one traced operation: labelled lines for action code, parameters,
 * object, return code and outcome, each indented four spaces and ended by Tracer.aCapo. The two
 * code maps are static and shared by every instance, so setMappe (called by Tracer.configure) must
 * run before either constructor, or the lookups hit null maps.
 */
package it.zentera.logging;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class Azione implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	private static MappaCodici	azioni;
	private static MappaCodici	esiti;
	private StringBuffer		buffer;

	public static void setMappe(Hashtable mappaAzioni, Hashtable mappaEsiti)
	{
		azioni = new MappaCodici(mappaAzioni);
		esiti = new MappaCodici(mappaEsiti);
	}

	/**
	 * Both codes are looked up only so that MappaCodici prints a console notice for unmapped ones;
	 * the returned descriptions are discarded. A null parametri prints as "{}", and a null oggetto
	 * or esito prints as "*".
	 */
	public Azione(int codiceAzione, Map parametri, int retcode, String oggetto, String esito)
	{
		// le ricerche segnalano su console i codici non mappati
		azioni.getDescription(codiceAzione);
		esiti.getDescription(retcode);

		this.buffer = new StringBuffer();

		this.buffer
		        .append("OPERAZIONE RICHIESTA: ").append(Tracer.aCapo)
		        .append("    ").append("CODICE_AZIONE:   ").append(codiceAzione).append(Tracer.aCapo)
		        .append("    ").append("PARAMETRI:       ").append(parametri != null ? parametri : new HashMap()).append(Tracer.aCapo)
		        .append("    ").append("OGGETTO:         ").append((oggetto == null) ? "*" : oggetto).append(Tracer.aCapo)
		        .append("    ").append("RETCODE:         ").append(retcode).append(Tracer.aCapo)
		        .append("    ").append("ESITO:           ").append((esito == null) ? "*" : esito).append(Tracer.aCapo);
	}

	public Azione(String descrizioneAzione, Map parametri, String descrizioneEsito, String oggetto, String esito)
	{
		this.buffer = new StringBuffer();

		// getCode returns -1 for an unknown description, so an unmapped action or outcome prints
		// as code -1.
		this.buffer
		        .append("AZIONE: ").append(Tracer.aCapo)
		        .append("    ").append("CODICE_AZIONE:   ").append(azioni.getCode(descrizioneAzione)).append(Tracer.aCapo)
		        .append("    ").append("PARAMETRI:       ").append(parametri != null ? parametri : new HashMap()).append(Tracer.aCapo)
		        .append("    ").append("OGGETTO:         ").append((oggetto == null) ? "*" : oggetto).append(Tracer.aCapo)
		        .append("    ").append("RETCODE:         ").append(esiti.getCode(descrizioneEsito)).append(Tracer.aCapo)
		        .append("    ").append("ESITO:           ").append((esito == null) ? "*" : esito).append(Tracer.aCapo);
	}

	/**
	 * Returns the live buffer, not a copy, so appending to it changes later toString output.
	 */
	public StringBuffer getBuffer()
	{
		return this.buffer;
	}

	public String toString()
	{
		return this.buffer.toString();
	}
}
