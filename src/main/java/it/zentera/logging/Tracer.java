/*
 * Sets up a dedicated log4j logger that writes to dated log files, and offers static methods that
 * write plain or structured trace entries to it. configure must run before any log call, since the
 * logger stays null until then and configure also installs the Azione code maps. Entries are
 * written at INFO, so they reach the file only when the configured level is INFO or lower.
 */
package it.zentera.logging;

import biz.minaret.log4j.DatedFileAppender;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;

public class Tracer
{
	private static Logger	log;
	public static String	aCapo	= System.getProperty("line.separator");

	public static void configure(Properties configurazione, Properties configurazioneLog, Hashtable mappaAzioni, Hashtable mappaEsiti)
	{
		if (configurazioneLog != null)
			PropertyConfigurator.configure(configurazioneLog);

		DatedFileAppender appender = new DatedFileAppender(configurazione.getProperty("tracciamento.dir"), configurazione.getProperty("tracciamento.fileName"), ".log");
		appender.setLayout(new PatternLayout(configurazione.getProperty("tracciamento.pattern")));

		log = Logger.getLogger(configurazione.getProperty("tracciamento.fileName"));
		log.addAppender(appender);
		// A missing or unrecognised tracciamento.livello falls back to ERROR.
		log.setLevel(Level.toLevel(configurazione.getProperty("tracciamento.livello"), Level.ERROR));
		// Keeps trace entries out of appenders inherited from parent loggers, such as those set up
		// from configurazioneLog.
		log.setAdditivity(false);

		Azione.setMappe(mappaAzioni, mappaEsiti);

		// Only the lines at or above the configured level are written, which shows the effective
		// threshold; the level itself is logged at ERROR.
		log.debug("[Debug] STARTED!");
		log.info("[Info] STARTED!");
		log.warn("[Warn] STARTED!");
		log.error("[Error] STARTED!");

		log.error("Livello configurato [" + log.getLevel() + "]");
	}

	public static void log(String frase)
	{
		log.info(frase);
	}

	public static void log(SessionInfo infoGeneratore, Azione operazione)
	{
		StringBuffer frase = new StringBuffer();
		// The session and action texts already end in a line separator, so each part starts on its
		// own line before END INFO.
		frase
		        .append(" ").append(Tracer.aCapo)
		        .append(infoGeneratore)
		        .append(operazione)
		        .append("END INFO").append(Tracer.aCapo);

		log.info(frase.toString());
	}

	private Tracer()
	{
	}

	public static void main(String[] args)
	{
		Properties configurazioneLog = new Properties();
		Properties configurazione = new Properties();
		FileInputStream f = null;

		try
		{
			f = new FileInputStream("C:/base.properties");
			configurazioneLog.load(f);
			f.close();
			f = new FileInputStream("C:/config.properties");
			configurazione.load(f);
			// The empty maps leave codes 10 and 11 unmapped, so the Azione constructor prints
			// console notices.
			Tracer.configure(configurazione, configurazioneLog, new Hashtable(), new Hashtable());
			Azione az = new Azione(10, new HashMap(), 11, "TEST", "OK");
			SessionInfo sessioneWeb = new SessionInfo("pippo", "pippo", "pippo", "pippo", "pippo");
			Tracer.log(sessioneWeb, az);
			Tracer.log(sessioneWeb, az);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (f != null)
			{
				try
				{
					f.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
}
