/*
 * Stand-in for the DatedFileAppender log4j add-on, which no registry we reach serves; written from
 * Tracer's use of it alone. Each event goes to directory/prefix + yyyy-MM-dd + suffix, moving to a
 * new file when the date changes (FileAppender.setFile creates a missing folder).
 */
package biz.minaret.log4j;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.FileAppender;
import org.apache.log4j.spi.ErrorCode;
import org.apache.log4j.spi.LoggingEvent;

public class DatedFileAppender extends FileAppender
{
	private final SimpleDateFormat	formato	= new SimpleDateFormat("yyyy-MM-dd");
	private final String			directory;
	private final String			prefix;
	private final String			suffix;

	public DatedFileAppender(String directory, String prefix, String suffix)
	{
		this.directory = directory;
		this.prefix = prefix;
		this.suffix = suffix;
	}

	public void append(LoggingEvent event)
	{
		String nome = new File(directory, prefix + formato.format(new Date()) + suffix).getPath();
		if (!nome.equals(getFile()))
		{
			try
			{
				setFile(nome, true, bufferedIO, bufferSize);
			}
			catch (IOException e)
			{
				errorHandler.error("Impossibile aprire " + nome, e, ErrorCode.FILE_OPEN_FAILURE);
			}
		}
		super.append(event);
	}
}
