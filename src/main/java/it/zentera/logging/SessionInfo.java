/*
 * Formats where a traced request came from as one line of text, with each field labelled, fields
 * separated by " , ", and a null value shown as "*". The nine-argument constructor first builds
 * that line through the five-argument one, then appends a second line with client and source
 * details.
 */
package it.zentera.logging;

import java.io.Serializable;

public class SessionInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	private StringBuffer	buffer;

	public SessionInfo(String ipGeneratore, String hostnameGeneratore, String utenzaApplicativa, String applicativoClient, String profiloUtente)
	{
		this.buffer = new StringBuffer();

		this.buffer.append("IP GENERATORE: ").append((ipGeneratore == null) ? "*" : ipGeneratore).append(" , ");
		this.buffer.append("HOSTNAME GENERATORE: ").append((hostnameGeneratore == null) ? "*" : hostnameGeneratore).append(" , ");
		this.buffer.append("UTENZA APPLICATIVA: ").append((utenzaApplicativa == null) ? "*" : utenzaApplicativa).append(" , ");
		this.buffer.append("APPLICATIVO CLIENT: ").append((applicativoClient == null) ? "*" : applicativoClient).append(" , ");
		this.buffer.append("PROFILO UTENTE: ").append((profiloUtente == null) ? "*" : profiloUtente).append(Tracer.aCapo);
	}

	public SessionInfo(String ipGeneratore, String hostnameGeneratore, String utenzaApplicativa, String applicativoClient, String profiloUtente, String ipClient, String hostnameClient, String utenzaClient, String ipSorgente)
	{
		// Runs first so the generator line comes before the client line in the buffer.
		this(ipGeneratore, hostnameGeneratore, utenzaApplicativa, applicativoClient, profiloUtente);
		this.buffer.append("IP CLIENT: ").append((ipClient == null) ? "*" : ipClient).append(" , ");
		this.buffer.append("HOSTNAME CLIENT: ").append((hostnameClient == null) ? "*" : hostnameClient).append(" , ");
		// The source IP is written before the client user, unlike the parameter order.
		this.buffer.append("IP SORGENTE: ").append((ipSorgente == null) ? "*" : ipSorgente).append(" , ");
		this.buffer.append("UTENZA CLIENT: ").append((utenzaClient == null) ? "*" : utenzaClient).append(Tracer.aCapo);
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
