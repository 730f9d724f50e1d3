package mellano.oms.infra;

import mellano.epi.lock.Lock;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockNotAvailableException;
import mellano.epi.lock.LockType;
import mellano.epi.lock.Lockable;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ManagementException;
import mellano.epi.management.SchedulableCls;
import mellano.epi.session.EpiSessionContext;

import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * Class for Scanning directories for files
 * and handing them off to the integrator
 **/
public class FileScannerCls
	extends SchedulableCls
	implements FileScannerClsMBean
{

	/* ---- configuration constants ---------------------------------------------- */

	public static final String  hotDirectoryNameCN = "HotDirectory";
	/**
	 * These are the keys read from initialSettings in the constructor.
	 */
	public static final String  coldDirectoryNameCN = "ColdDirectory";
	public static final String  rejectDirectoryNameCN = "RejectDirectory";
	public static final String  scanFileExtCN = "ScanFileExtension";
	public static final String  callbackClassCN = "FileScannerCallbackClass";
	public static final String  lockFilesCN = "LockFile";

	/* ---- private inner classes -------------------------------------------------- */

	/**
	 * Accepts file names ending with the configured extension.
	 **/
	private static class FileListFilterCls implements FilenameFilter
	{

		private String extension;

		public FileListFilterCls( String ext )
		{
			this.extension = ext;
		}

		public boolean accept( File directory, String filename )
		{
			// This is a case-sensitive suffix test that includes the dot. With "xml", "a.xml" is
			// accepted, but "a.XML" and "axml" are not.
			return ( filename.endsWith( "." + extension) );
		}
	}

	/**
	 * Lockable wrapper keyed by the file name.
	 **/
	private static class FileLockCls implements Lockable
	{

		private byte[] marshalledKey;
		private transient Lock lock;

		public
		FileLockCls(
				LockManager		mgr,
				File				file )
		{
			super();
			try
			{
				// The key is the bare file name, so files of the same name in different
				// directories share one lock. On failure the error is only logged, and both the
				// key and the lock stay null.
				marshalledKey = mgr.marshalKey( this, file.getName() );
				lock = mgr.createLock( this );
			}
			catch ( Exception e )
			{
				if ( log.canLogError() )
					log.error( "Failed to marshall Lockable key." );
			}
		}

		public byte[] getMarshalledKey()
		{
			return marshalledKey;
		}

		public Lock getLock()
		{
			return lock;
		}
	}

	/* ---- static data ---------------------------------------------------------- */

	private static final LockManager  lockMgr = LockManagerFactory.get();
	private static final Log		  log = LogManagerFactory.get().find( FileScannerCls.class );
	/**
	 * Maps a file name to its FileLockCls. The map is static, so all scanner instances reuse the
	 * same Lockable for a name. Entries are removed after each file is processed.
	 */
	private static Map				  map = new HashMap();

	/* ---- instance data ---------------------------------------------------------- */

	private FileScannerCallback  callback;
	private File				 hotDir;
	private File				 coldDir;
	private File				 rejectDir;
	private FileListFilterCls	 scanFileFilter;
	/**
	 * Any missing or invalid directory clears this flag, and doScheduledTask then does nothing.
	 */
	private boolean				 enabled=true;		// by default everything is enabled
	private boolean				 doFileLocking = false;


	/* ---- public methods -------------------------------------------------------- */

	public
	FileScannerCls(
			HashMap		initialSettings )
					throws ManagementException
	{
		super( initialSettings );

		try
		{
			// A missing or unloadable callback class fails construction with ManagementException,
			// whereas a bad directory only disables the service.
			String cbClsName = (String)(initialSettings.get(callbackClassCN));
			Class cbClass = Class.forName( cbClsName );
			callback = (FileScannerCallback)(cbClass.newInstance());

			String hotDirName = (String)(initialSettings.get(hotDirectoryNameCN));
			hotDir = getDirectory( hotDirectoryNameCN, hotDirName );
			if ( hotDir == null )
				enabled = false;

			String coldDirName = (String)(initialSettings.get(coldDirectoryNameCN));
			coldDir = getDirectory( coldDirectoryNameCN, coldDirName );
			if ( coldDir == null )
				enabled = false;

			String rejectDirName = (String)(initialSettings.get(rejectDirectoryNameCN));
			rejectDir = getDirectory( rejectDirectoryNameCN, rejectDirName );
			if ( rejectDir == null )
				enabled = false;

			String scanFileExt = (String)(initialSettings.get(scanFileExtCN));
			// With no extension, or an empty one, every entry in the hot directory is listed,
			// subdirectories included.
			if ( scanFileExt != null && scanFileExt.length() != 0 )
				scanFileFilter = new FileListFilterCls( scanFileExt );

			// The value must be a Boolean object. Any other type fails the cast and construction.
			Boolean lock = (Boolean)(initialSettings.get(lockFilesCN));
			if ( lock != null )
				doFileLocking = lock.booleanValue();		
		}
		catch ( Exception e )
		{
			throw new ManagementException( "Failed to initialise.", e );
		}
	}

	protected synchronized FileLockCls getFileLock(
		LockManager		mgr,
		File				file )
	{
		FileLockCls fl = null;
		// The map lock is what serialises instances; the method-level lock covers only this
		// instance.
		synchronized ( map )
		{
			fl = (FileLockCls)(map.get( file.getName() ));
			if ( fl == null )
			{
				fl = new FileLockCls( mgr, file );
				map.put( file.getName(), fl );
			}
		}
		return fl;
	}

	protected void removeFileLock(
			File file )
	{
		synchronized ( map )
		{
			map.remove( file.getName() );
		}
	}

	protected void doScheduledTask()
	{
		if ( !enabled )
			return;

		File [] files;
		if ( scanFileFilter != null )
			files = hotDir.listFiles( scanFileFilter );
		else
			files = hotDir.listFiles();
		if ( files == null )
			return;

		EpiSessionContext session = EpiSessionContext.getCurrentSession();

		for ( int i = 0; i < files.length; i++ )
		{
			File file = files[i];
		
 			// Assume the file is available so we proceed to process it

			boolean fileAvail = file.exists();
			FileLockCls fl = null;

			try
			{
				// If the file is already available then
				// lock it, we'll unlock it once we've finished processing.
				// If we can't lock it then move onto the next.

				if ( fileAvail && doFileLocking )
				{
					fl = lockFile( file, session );
					// On a null lock the file is skipped and left in the hot directory for a later
					// scan.
					fileAvail = (fl != null);
				}

				// Process the file

				if ( fileAvail )
				{
					// Move the file to the cold dir in order to remove it
					// from the hot directory as quickly as possible.
					// We also get the text contents of the file at 
					// the same time as we might need to restore it in case of
					// a failure or reject.

					String fileName = file.getName();
					// The contents are read from the hot directory before the move. A file that
					// cannot be read or moved is skipped and left for a later scan.
					String contents = getFileContents( file );
					if ( contents == null )
						continue;
					if ( !moveFile( file, coldDir ) )
					{
						if ( log.canLogError() )
							log.error( "Failed to move cold file: " + file.getName() );
						continue;
					}

					if ( log.canLogInfo() )
						log.info( "sending ICS request (" + fileName + ")" );

					String replyMsg = callback.sendRequest( contents, "ics" );

					if ( log.canLogInfo() )
						log.info( "response to ICS request (" + fileName + ")\n" + replyMsg );

					// The reject move runs only when the reply is not accepted. It takes the file
					// from the cold directory, where it should be after the earlier move.
					if ( !checkReply( file.getName(), replyMsg )
						&& !moveFile( new File( coldDir, fileName ), rejectDir )
						&& log.canLogError()
					)
						log.error( "Failed to move reject file: " + file.getName() );
				}
			}
			catch ( Exception e )
			{
				// If anything went wrong we try to move the file to the reject
				// directory.

				if ( log.canLogError() )
					log.error( "Failed to process file: " + file.getName() );
				// A file that already reached the cold directory is moved from there.
				File rejectSrc = file.exists() ? file : new File( coldDir, file.getName() );
				if ( !moveFile( rejectSrc, rejectDir ) && log.canLogError() )
					log.error( "Failed to move reject file: " + file.getName() );
			}
			finally
			{
				// If we locked the file in the first place then unlock
				// it before moving onto the next file.

				if ( doFileLocking && fileAvail )
				{
					// When locking is on, fileAvail is true here only if lockFile returned a lock,
					// so skipped files are never unlocked.
					unlockFile( file, session, fl );
					removeFileLock( file );
				}
			}
		}
	}

	protected FileLockCls lockFile( File file, EpiSessionContext session )
	{
		boolean result = true;
		FileLockCls fl = null;
		try
		{
			fl = getFileLock( lockMgr, file );
			// LockNotAvailableException means another holder has the lock; it returns null without
			// logging. Other failures are logged before returning null.
			lockMgr.lock( session, fl, LockType.writeCN, 0);
		}
		catch ( LockNotAvailableException lne )
		{
			result = false;
		}
		catch ( Exception e )
		{
			result = false;
			if ( log.canLogError() )
				log.error( "Failed to lock file: " + file.getName(), e );
		}
		if ( !result )
			return null;
		return fl;
	}

	protected boolean unlockFile( 
			File				file, 
			EpiSessionContext	session,
			FileLockCls			fl )
	{
		boolean result = true;
		try
		{
			lockMgr.unlock( session, fl, LockType.writeCN );
		}
		catch ( Exception e )
		{
			result = false;
			if ( log.canLogError() )
				log.error( "Failed to unlock file: " + file.getName(), e );
		}
		return result;		
	}

	protected boolean moveFile( File file, File dir )
	{
		boolean result = true;
		try
		{
			File toFile = new File( dir, file.getName() );
			// An existing file of the same name in the target is deleted first so that renameTo
			// can take its place. The result of the rename is returned.
			if ( toFile.isFile() )
			{
 				log.info ( "Deleting/Replacing file: " + toFile.getAbsoluteFile() ) ;
 				toFile.delete() ;
			}

			result = file.renameTo( toFile );
		}
		catch ( Exception e )
		{
			result = false;
			if ( log.canLogError() )
				log.error( "Failed to rename file: " + file.getName(), e );		
		}
		return result;
	}

	protected String getFileContents( File file )
	{
		String result = null;
		FileReader fileReader = null;
		try
		{
			fileReader = new FileReader(file);
			// Reads with the platform default charset until end of file, through a buffer sized
			// from the length in bytes, keeping only the characters actually read.
			char [] content = new char [(int)(file.length())];
			StringBuffer text = new StringBuffer();
			int count;
			while ( ( count = fileReader.read( content ) ) > 0 )
				text.append( content, 0, count );
			result = text.toString();
			fileReader.close();
		}
		catch ( Exception e )
		{
			result = null;
			if ( log.canLogError() )
				log.error( "Failed to read file: " + file.getName(), e );		
		}
		finally
		{
			try 
			{ 
				fileReader.close(); 
			} 
			catch ( Exception e1 )
			{ log.error( "Failed to close file: " + file.getName(), e1 ); }
		}
		return result;
	}

	protected boolean checkReply( String fileName, String replyMsg )
	{
		// Only a reply beginning with the exact, case-sensitive text "Success" is accepted. A null
		// reply throws, and doScheduledTask handles that as a failed file.
		if ( replyMsg.startsWith( "Success" ) )
		{
			if ( log.canLogInfo() )
				log.info( "accepted ICS request (" + fileName + ")" );
			return true;
		}
		if ( log.canLogError() )
			log.error( "rejected ICS request (" + fileName + ")" );
		return false;
	}

	protected File getDirectory( String dirKind, String dirName )
	{
		File dir = null;
		if ( dirName == null || dirName.length() == 0 )
		{
			if ( log.canLogError() )
				log.error( "No '" + dirKind + "' defined for File Scanner Service: disabling service." );
		}
		else
		{
			dir = new File( dirName );
			// The path must exist and be a directory; otherwise null is returned and the service
			// is disabled.
			if ( !dir.exists() || !dir.isDirectory() )
			{
				dir = null;
				if ( log.canLogError() )
					log.error( "'" + dirKind + "': " + dirName + " does not exist: disabling service." );
			}
		}
		return dir;
	}
}
