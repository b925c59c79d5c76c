/*
 * Tests the tracing classes by writing to real files under a temporary folder. Most tests first
 * call configura, which points Tracer at a new file and maps action code 1 and outcome code 0.
 * They then drive Tracer.log, Azione or SessionInfo and compare the file text, or the captured
 * console output, with the expected lines. The traccia field must be set by configura, or by the
 * main test itself, before letto reads it. N is Tracer's own aCapo, so expected text joins lines
 * exactly as Tracer does.
 */
package it.zentera.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TracerTest
{
	private static final String	N		= Tracer.aCapo;
	/**
	 * Static, so the counter carries over from test to test and each configuration gets its own
	 * prefix, such as traccia0. and then traccia1.
	 */
	private static int			prove	= 0;
	@Rule
	public TemporaryFolder		cartella	= new TemporaryFolder();
	private File				traccia;

	/** Configures the Tracer on a new dated file, with codes 1 = LETTURA and 0 = OK. */
	private void configura(String livello, Properties configurazioneLog)
	{
		// The trailing dot separates the prefix from the date the appender adds.
		String fileName = "traccia" + (prove++) + ".";
		Properties configurazione = new Properties();
		configurazione.setProperty("tracciamento.dir", new File(cartella.getRoot(), "log").getPath());
		configurazione.setProperty("tracciamento.fileName", fileName);
		configurazione.setProperty("tracciamento.pattern", "%p %m%n");
		if (livello != null)
			configurazione.setProperty("tracciamento.livello", livello);
		Hashtable azioni = new Hashtable();
		azioni.put(1, "LETTURA");
		Hashtable esiti = new Hashtable();
		esiti.put(0, "OK");
		Tracer.configure(configurazione, configurazioneLog, azioni, esiti);
		// Rebuilt as folder log, prefix, today's date and .log. If the date changes between
		// configure and letto, this name no longer matches the file.
		traccia = new File(cartella.getRoot(), "log/" + fileName + oggi() + ".log");
	}

	private static String oggi()
	{
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private String letto() throws Exception
	{
		// Decodes with the platform default charset.
		return new String(Files.readAllBytes(traccia.toPath()));
	}

	/** Runs the code and returns what it printed on the console. */
	private static String console(Runnable codice)
	{
		PrintStream prima = System.out;
		ByteArrayOutputStream uscita = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer at once.
		System.setOut(new PrintStream(uscita, true));
		try
		{
			codice.run();
		}
		finally
		{
			// Restored in finally, so a failing codice still gives the console back to later
			// tests.
			System.setOut(prima);
		}
		return uscita.toString();
	}

	@Test
	public void configureOpensTheDatedFileAndWritesTheEnabledLevels() throws Exception
	{
		Properties configurazioneLog = new Properties();
		configurazioneLog.setProperty("log4j.logger.prova.configurazione", "DEBUG");
		configura("WARN", configurazioneLog);
		// The second Properties reaches log4j, as this logger level shows.
		assertEquals(Level.DEBUG, Logger.getLogger("prova.configurazione").getLevel());
		// At WARN, only the WARN and ERROR startup lines are written, followed by the line that
		// reports the configured level.
		assertEquals("WARN [Warn] STARTED!" + N + "ERROR [Error] STARTED!" + N + "ERROR Livello configurato [WARN]" + N, letto());
	}

	@Test
	public void missingLevelFallsBackToErrorAndDropsLogCalls() throws Exception
	{
		configura(null, null);
		Tracer.log("persa");
		// Nothing beyond the startup lines appears, so with no level given, neither log form gets
		// past ERROR.
		Tracer.log(new SessionInfo("a", "b", "c", "d", "e"), new Azione(1, null, 0, null, null));
		assertEquals("ERROR [Error] STARTED!" + N + "ERROR Livello configurato [ERROR]" + N, letto());
	}

	@Test
	public void logWritesSessionOperationAndEndInfo() throws Exception
	{
		configura("INFO", null);
		Hashtable parametri = new Hashtable();
		parametri.put("id", "7");
		Tracer.log(new SessionInfo("10.0.0.1", "host", "utente", "app", "admin"), new Azione(1, parametri, 0, "PRATICA", "letta"));
		// endsWith skips the startup lines; the record closes with END INFO and a blank line.
		assertTrue(letto().endsWith("INFO  " + N
		        + "IP GENERATORE: 10.0.0.1 , HOSTNAME GENERATORE: host , UTENZA APPLICATIVA: utente , APPLICATIVO CLIENT: app , PROFILO UTENTE: admin" + N
		        + "OPERAZIONE RICHIESTA: " + N
		        + "    CODICE_AZIONE:   1" + N
		        + "    PARAMETRI:       {id=7}" + N
		        + "    OGGETTO:         PRATICA" + N
		        + "    RETCODE:         0" + N
		        + "    ESITO:           letta" + N
		        + "END INFO" + N + N));
	}

	@Test
	public void logWritesFreeText() throws Exception
	{
		configura("INFO", null);
		Tracer.log("frase libera");
		assertTrue(letto().endsWith("INFO frase libera" + N));
	}

	@Test
	public void azioneByCodesReportsUnmappedCodesAndPrintsNullsAsStars()
	{
		configura("INFO", null);
		assertEquals("", console(() -> new Azione(1, null, 0, null, null)));
		// A one-element array lets the lambda hand the built object out, since a lambda cannot
		// assign a local variable.
		Azione[] azione = new Azione[1];
		// One line is printed per unmapped code: the action code 9 first, then the outcome code 8.
		assertEquals("Codice mappatura azioni inesistente: 9" + N + "Codice mappatura azioni inesistente: 8" + N,
		        console(() -> azione[0] = new Azione(9, null, 8, null, null)));
		// Null parametri prints as {} and null strings print as *.
		assertEquals("OPERAZIONE RICHIESTA: " + N + "    CODICE_AZIONE:   9" + N + "    PARAMETRI:       {}" + N + "    OGGETTO:         *" + N
		        + "    RETCODE:         8" + N + "    ESITO:           *" + N, azione[0].toString());
	}

	@Test
	public void azioneByDescriptionsLooksUpCodesAndGivesMinusOneForUnknown()
	{
		configura("INFO", null);
		Azione[] azione = new Azione[2];
		assertEquals("", console(() -> azione[0] = new Azione("LETTURA", null, "OK", "PRATICA", "letta")));
		// Built from descriptions, the block is headed AZIONE; LETTURA resolves to 1 and OK to 0.
		assertTrue(azione[0].toString().startsWith("AZIONE: " + N + "    CODICE_AZIONE:   1" + N));
		assertTrue(azione[0].toString().contains("    RETCODE:         0" + N));
		assertEquals("Descrizione mappatura esiti inesistente: SCRITTURA" + N + "Descrizione mappatura esiti inesistente: KO" + N,
		        console(() -> azione[1] = new Azione("SCRITTURA", null, "KO", null, null)));
		assertTrue(azione[1].toString().contains("    CODICE_AZIONE:   -1" + N));
		assertTrue(azione[1].toString().contains("    RETCODE:         -1" + N));
	}

	@Test
	public void sessionInfoWritesNineFieldsOnTwoLinesWithStarsForNulls()
	{
		// From the nine-argument form, the eighth argument prints last as UTENZA CLIENT and the
		// ninth as IP SORGENTE.
		assertEquals("IP GENERATORE: * , HOSTNAME GENERATORE: h , UTENZA APPLICATIVA: * , APPLICATIVO CLIENT: a , PROFILO UTENTE: *" + N
		        + "IP CLIENT: * , HOSTNAME CLIENT: hc , IP SORGENTE: is , UTENZA CLIENT: *" + N,
		        new SessionInfo(null, "h", null, "a", null, null, "hc", null, "is").toString());
		// The five-argument form prints no client line.
		assertFalse(new SessionInfo("i", "h", "u", "a", "p").toString().contains("IP CLIENT"));
	}

	@Test
	public void mainWritesTwoRecordsWithTheShippedSettings() throws Exception
	{
		// The tests run in target/, so the example's C:/ and logs/ folders are made there.
		File c = new File("C:");
		traccia = new File("logs/tracciamento." + oggi() + ".log");
		c.mkdirs();
		for (String nome : new String[] { "base.properties", "config.properties" })
			Files.copy(new File("../conf", nome).toPath(), new File(c, nome).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Removes any earlier file, so only the records written by main are counted.
		traccia.delete();
		try
		{
			Tracer.main(new String[0]);
			String letto = letto();
			// The -1 limit keeps the trailing empty piece, so three pieces mean exactly two END
			// INFO lines.
			assertEquals(3, letto.split("END INFO" + N, -1).length);
			assertTrue(letto.endsWith("END INFO" + N + N));
		}
		finally
		{
			// Files go before their folders, because File.delete does not remove a folder that
			// still has entries.
			for (File f : new File[] { new File(c, "base.properties"), new File(c, "config.properties"), c, traccia, traccia.getParentFile() })
				f.delete();
		}
	}
}
