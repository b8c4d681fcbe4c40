/*
 * Plays musics and short sounds from a table of resource ids. Ids below nMusics are musics, each
 * on its own MediaPlayer, and the rest are sounds loaded into one SoundPool. initSoundSupport must
 * run first, setSoundLength must run before any sound plays, and a range or array allocateCache
 * must create the pool before sounds can load. Playback goes through myPlay, either at once or
 * later from the nextSounds queue that processSound drains; processSound also frees idle uncached
 * players and marks pool sounds finished at their computed end time. Volume follows the system
 * music stream, scaled per sound, and pause and resume shift stored times by the paused interval.
 */
package com.dorralor.vampypremium;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.Vector;

public class SoundSupport extends GameObject implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
	private static final String LOG_TAG = "SoundSupport";

	/**
	 * nSounds is nResources minus nMusics and is also the pool's limit on simultaneous streams.
	 */
	private int nResources, nSounds;
	private int[] resourceIds;
	/**
	 * Both are indexed by resource id. cached marks ids asked to stay loaded, and playing is this
	 * class's own record of what is sounding.
	 */
	private boolean[] cached, playing;
	static int nMusics;

	private Activity context;
	private MySound currentMusic;
	private boolean mustRemoveCurrentMusic;

	//Sound pool stuff
	private SoundPool soundPool;	
	/**
	 * Per sound id: streamIds is the pool stream of its latest play, soundIds is its pool load id,
	 * and soundLoops is the repeat count passed to the pool, where -1 means forever.
	 */
	private int[] streamIds;	
	private int[] soundIds;
	private int[] soundLoops;
	private long[] soundLengths;
	private long[] soundsEndTime; //Time when sound will finish (Long.MAX_VALUE when it loops forever)
	private float[] relativeVolumes;
	//End sound pool stuff

	private MediaPlayer[] players;
	
	/**
	 * Starts false, so nothing plays until on or switchOnOff is called.
	 */
	public boolean soundActive; //Activate or deactivate sound

	public boolean supportMixing = true;

	private float volume = 0.6f;  // All sounds are controlled by this value
	private Vector nextSounds = new Vector(); //Musics and sounds that will be played at specific time later

	AudioManager audioManager;
	float maxVolume;



	/**
	 * Routes the hardware volume keys to the music stream and reads the stream's current level
	 * into volume.
	 */
	public SoundSupport(Activity ct)
	{	
		context = ct;
		context.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);		 
		maxVolume = (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		getSystemVolume();	
	}

	/**
	 * All arrays cover every resource, but the pool ones are used only from nMusics up. For
	 * example, 10 ids with 3 musics gives musics 0–2 and sounds 3–9.
	 */
	public void initSoundSupport (int[] ids, int _nMusics)
	{
		resourceIds    = ids;	
		nResources     = ids.length;
		nMusics        = _nMusics;	
		nSounds        = nResources-nMusics;	
		relativeVolumes= new float [nResources];

		//Music control
		players        = new MediaPlayer [nResources];

		//Sound pool variables	

		soundIds       = new int [nResources];		
		streamIds      = new int [nResources];
		cached         = new boolean [nResources];
		playing        = new boolean [nResources];
		soundLoops     = new int [nResources];
	}

	/**
	 * Lengths are indexed by resource id, and the end-time table gets the same size.
	 */
	public void setSoundLength (long[] lengths)// Provide sound length in ms
	{
		soundLengths = lengths;
		soundsEndTime= new long [soundLengths.length];
	}

	public long getSoundLength (int id)
	{
		return soundLengths != null ? soundLengths[id]:-1;
	}

	private boolean loadMusic (int id)
	{
		MediaPlayer mp = MediaPlayer.create(myEngine.getContext(), resourceIds[id]);		

		boolean result = false;
		if (mp != null)
		{
			mp.setOnCompletionListener(this);
			mp.setOnErrorListener(this);
			players[id] = mp;
			result = true;
		}
		return result;
	}

	private boolean loadSound(int id)
	{		
		// SoundPool.load queues an asynchronous load, so true means only that the load was
		// requested.
		soundIds[id] = soundPool.load(myEngine.getContext(), resourceIds[id], 1); 
		return true;
	}

	/**
	 * Sound ids need soundPool to exist already, which the range and array variants ensure. For
	 * musics cached records whether loadMusic succeeded; for sounds it is always true.
	 */
	public void allocateCache (int id)
	{
		if (!cached[id])
		{
			if (id < nMusics)
				cached[id] = loadMusic (id);
			else cached[id] = loadSound (id);			
		}
	}

	public void deallocateCache (int id)
	{
        if (cached[id])
        {
        	if (id < nMusics)
        	{
        		if ( players[id] != null )
        		{
        			try{if (players[id].isPlaying()) players[id].stop();} catch (Exception ex) {}
        			players[id].reset();
               		players[id].release();                		
               		players[id]=null;
        		}
        	}
        	else
        		if (soundPool != null)
        		{
    				soundPool.unload(soundIds[id]);    				
    			}
        	cached[id] = playing[id] = false;
        }	
	}

	public void allocateCache (int first, int last) 
	{
		if ( first >= nMusics)
		{
			// The pool is recreated whenever the range starts at a sound id; the previous pool is
			// released and the sounds already cached are loaded again into the new one.
			if (soundPool != null) soundPool.release();
			soundPool = new SoundPool(nSounds, AudioManager.STREAM_MUSIC, 0);
			for (int i=nMusics;i<nResources;i++) if (cached[i]) loadSound(i);
		}
		for (int i=first;i<=last;i++) allocateCache(i);
	}

	public void deallocateCache (int first, int last) 
	{
		// Releasing the pool frees every loaded sound at once, so the per-id calls below see a
		// null pool and only clear their flags.
		if ( first >= nMusics && soundPool != null)
		{				
			soundPool.release();	        
			soundPool = null;
		}
		for (int i=first;i<=last;i++) deallocateCache(i);
		System.gc();
	}
	/**
	 * Unlike the range variant, this creates a pool only when none exists and a sound id is
	 * requested, so sounds already loaded are kept.
	 */
	public void allocateCache (int[] _ids) 
	{
		for (int i,j=0;j<_ids.length;j++)
		{
			i = _ids[j];
			if ( i >= nMusics && soundPool == null)
		    {				
				soundPool = new SoundPool(nSounds, AudioManager.STREAM_MUSIC, 0);
            }
			allocateCache(i);
		}
	}
	
	public void deallocateAllSounds ()
	{
		deallocateCache(nMusics, nResources-1);
	}

	public void playSound (int id)
	{
		playSound(id,1, 100, 0L);
	}

	public void playSound (int id, int loop)
	{
		playSound (id, loop, 100, 0L);
	}

	public void playSound (int id, int loop, int relativeVolume)
	{
		playSound (id, loop, relativeVolume, 0L);
	}

	public void playSound (int id, int loop, int relativeVolume, long mTime)
	{
		if (id >= 0 && id < nResources)
		{
			//Assume it's already cached
			myPlay(new MySound (id, loop, relativeVolume, mTime));
		}
	}

	//Like the variants above, but the sound is scheduled to be played at the given time

	public void playSound (long time, int id)
	{
		playSound(time, id, 1, 100, 0);		
	}

	public void playSound (long time, int id, int loop)
	{
		playSound(time, id, loop, 100, 0);
	}

	public void playSound (long time, int id, int loop, int relativeVolume)
	{
		playSound(time, id, loop, relativeVolume, 0);
	}

	public void playSound (long time, int id, int loop, int relativeVolume, long mTime)
	{
		if (id >= 0 && id < nResources)
		{
			//Assume it's already cached
			nextSounds.addElement(new MySound (time, id, loop, relativeVolume, mTime));
		}
	}

	/**
	 * A music becomes currentMusic even when sound is off, so on() can start it later. Failures
	 * while starting playback are swallowed.
	 */
	private void myPlay(MySound snd)
	{
		int _id = snd.id;

		try {			
			if ( snd.isMusic )
			{
				currentMusic = snd;
				currentMusic.startedTime = Engine.getTime();				
			}
	
			if (soundActive)
			{
	            getSystemVolume();
	            float volumeFinal = getValidVolume (snd.relativeVolume);
	            			
				if ( _id < nMusics) //It's a music
				{
					MediaPlayer mp = players[_id];
					if ( mp == null )
					{ 
						loadMusic(_id);
						mp = players[_id];
					}
	
					if ( mp != null )
					{
						mp.setVolume( volumeFinal, volumeFinal );
						// Any positive loop count plays the music once; zero or below loops it
						// forever.
						mp.setLooping (snd.loop > 0? false:true);
						mp.start();
						playing[_id] = true;
					}
				}			
				else
				{				
					if ( soundPool != null )
					{
						// Converts a play count into SoundPool repeats: loop 1 gives 0, loop 3
						// gives 2 (three plays), and 0 or below gives -1, which is endless.
						int _loop = snd.loop-1;
						if ( _loop < 0 ) _loop = -1;
	
						// A sound that is already looping endlessly is stopped first, so a second
						// endless stream does not pile on top of it.
						if (soundLoops[_id] == -1 && playing[_id])
						{
							soundPool.stop( streamIds[_id] );
						}

						int sId = soundPool.play(soundIds[_id], volumeFinal, volumeFinal, 1, _loop, 1.0f /*normal playback rate*/);
						// SoundPool returns 0 when it cannot start the stream.
						if (sId == 0)
						{
							playing[_id] = false;	
							return;
						}
						else
						{
							streamIds[_id] = sId;
						}
	
						// A finite sound ends after its length times its plays: 500 ms with loop 3
						// ends 1500 ms from now, and processSound clears playing after that.
						if (_loop < 0) soundsEndTime[_id] = java.lang.Long.MAX_VALUE; //Not worry about this sound after startime. Sound continues forever
						else soundsEndTime[_id] = Engine.getTime()+ soundLengths[_id]*(_loop+1);

						soundLoops[_id] = _loop;
	
						playing[_id] = true;
					}
				}
			}
			// Stored even when sound is off, for later use by refreshCurrentSoundsVolume.
			relativeVolumes[_id] = snd.relativeVolume;
		}
		catch(Exception e)
		{			
		}
	}
	
	public void stopMusics ()
	{
		for (int i=0;i<nMusics;i++) stopSound(i);
		
		//Forget current music and take out musics to be played in the future
		currentMusic = null;
		
		// Walks backwards so that a removal does not shift elements still to be visited.
		for (int i=nextSounds.size()-1;i>=0;i--)
		{
			MySound _snd = (MySound)nextSounds.elementAt(i);
			if (_snd.isMusic)
				nextSounds.remove(i);
		}
	}

	public void stopSounds ()
	{
		for (int i=nMusics;i<nResources;i++) stopSound(i);
		
		//Take out sounds to be played in the future
		for (int i=nextSounds.size()-1;i>=0;i--)
		{
			MySound _snd = (MySound) nextSounds.elementAt(i);
			if (!_snd.isMusic)
				nextSounds.remove(i);
		}
	}

    public void stopAllSounds ()
	{
		for (int i=0;i<nResources;i++) stopSound(i);
		nextSounds.removeAllElements();
	}

	public void stopSound (int id)
	{
		// Cached players are stopped and prepared again so they can restart, and uncached ones are
		// released. currentMusic is dropped only if it has this id. Pool sounds are stopped only
		// when sound is on and the id is cached.
		if ( id < nMusics)
		{
			if ( soundActive && players[id] != null )
			{
				if ( players[id].isPlaying() )
				{
					try {
						players[id].stop();
						if ( cached[id]) players[id].prepare(); //Force MediaPlayer to prepare when stopping if cached
					} catch (Exception ex) {}
				}
				if ( !cached[id] )//Release only if not cached
				{
					players[id].reset();
					players[id].release();                		
					players[id]=null;
				}
			}
	
			playing[id] = false;

			if ( currentMusic != null && id == currentMusic.id )
				currentMusic = null;
		}
		else
		{			
			if ( soundPool != null )
			{
				if ( soundActive && cached[id] )
					soundPool.stop(streamIds[id]);
				playing[id] = false;
			}
		}
	}

	/**
	 * Musics are asked their player's state. Sounds rely on the playing flags, which processSound
	 * clears by end time, so a sound counts as playing until the first call after it ends. Returns
	 * false while sound is off.
	 */
	public boolean isPlaying (int id)
	{
		boolean result = false;		
		if (soundActive && players != null)
		{						
			if ( id < nMusics ) //It's a music
			{
				if (players[id] != null)
				{
					playing[id] = players[id].isPlaying();
				}
				else
					playing[id] = false;				
			}
			result = playing[id];
		}
		return result;
	}	

	public void switchOnOff()
	{
		if (soundActive) off();
		else on();
	}	

	/**
	 * Example of the restart rule: a music started at 1000 with length 2000 and loop 2 is
	 * restarted while the time is below 5000.
	 */
	public void on()
	{
		if (!soundActive)
		{
			soundActive = true;
			// Restarts the remembered music only if it loops forever or its play count has not yet
			// run out.
			if (currentMusic != null && (currentMusic.loop <= 0 || currentMusic.startedTime + soundLengths[currentMusic.id]*currentMusic.loop > Engine.getTime()))
				myPlay(currentMusic);
		}
	}

	public void off()
	{
		if (soundActive)
		{
			// stopAllSounds clears currentMusic through stopSound, so it is saved and restored for
			// on() to resume.
			MySound _currentMusic = currentMusic;
			stopAllSounds();
			currentMusic = _currentMusic;
			soundActive = false;
		}
	}

	/**
	 * Re-reads the system level first, so changes made with the volume keys show up in the
	 * percentage returned.
	 */
	public int getVolume()
	{
        getSystemVolume();
		return (int) (volume*100.f);
	}

	/**
	 * Example: 60 with a stream maximum of 15 sets volume to 0.6 and the stream index to 9,
	 * because the cast truncates.
	 */
	public void setVolume(int newVolume)
	{
		volume = newVolume/100.f;
        setSystemVolume();	
		if (soundActive)
		{
			refreshCurrentSoundsVolume();
		}
	}
 
	private void getSystemVolume()
	{
		// Example: stream index 9 out of a maximum of 15 gives 0.6.
		volume = ((float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))/maxVolume;
	}

	private void setSystemVolume()
	{
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(volume*maxVolume), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}

	private float getValidVolume (float relativeVolume)
	{
		float vol = relativeVolume*volume;
		// Keeps the final gain strictly within (0, 1); relativeVolume is already a fraction
		// (MySound divides the percentage by 100), e.g. 100 % times 0.6 gives 0.6.
		if (vol >= 1.0f) vol = 0.99f;
		if (vol <= 0.0f) vol = 0.01f;
		return vol;
	}

	private void refreshCurrentSoundsVolume()
	{	    
		if ( currentMusic != null )
		{
	        float volumeFinal = getValidVolume(currentMusic.relativeVolume);
			int _id = currentMusic.id;
			if ( players[_id] != null )
			{
				try {
					if(players[_id].isPlaying())
						players[_id].setVolume(volumeFinal,volumeFinal);
				} catch (Exception e) {}
			}
		}

		if ( soundPool != null)
		{
			for (int i=nMusics;i<nResources;i++)
			{				
				if (playing[i])
				{					
	                float volumeFinal = getValidVolume(relativeVolumes[i]);					
					soundPool.setVolume( streamIds[i], volumeFinal, volumeFinal);
				}
			}
		}
	}

	/**
	 * Queued entries start only on the first call at or after their time, so their timing depends
	 * on how often this runs.
	 */
	public void processSound()
	{
		if (players != null)
		{			
			if (mustRemoveCurrentMusic) //This control is needed by the fact MediaPlayer.OnCompletionListener is on other thread than currentMusic thread
			{
				mustRemoveCurrentMusic = false;
				currentMusic = null;
			}

			//Release musics that are not playing and are not cached
			for (int i=0;i<nMusics;i++)
			{
				if ( players[i] != null && !playing[i] && !cached[i] )
				{
					players[i].reset();
					players[i].release();                		
					players[i]=null;
				}
			}

			//Mark finished pool sounds as not playing
			long now;			
			now = Engine.getTime();			
			for (int i=nMusics;i<nResources;i++)
			{
				if (playing[i])
				{
					if ( now >= soundsEndTime[i] )
						playing[i] = false;					
				}
			}
			
			//Check for "future" sounds or musics to play
	    	Long currTime = Engine.getTime();    	
	       	
	    	// Walks backwards so that removeElementAt keeps the indices still to be visited valid.
	    	for (int i=nextSounds.size()-1;i>=0;i--)
	    	{
	    		MySound snd = (MySound) nextSounds.elementAt(i);    		
	    		if ( currTime >= snd.time )
	    		{
	    			myPlay(snd);
	    			nextSounds.removeElementAt(i);
	    		}
	    	}			
		}
	}

	public void pause()
	{		
		if ( soundActive )
		{
			if ( currentMusic != null )
			{
				int _id = currentMusic.id;
				if ( players[_id] != null )
				{
					try {if(players[_id].isPlaying()) players[_id].pause();} catch (Exception e){}
				}			
			}

			if ( soundPool != null)
			{
				Engine.getTime();
				for (int i=nMusics;i<nResources;i++)
				{
					if (playing[i])
					{
						soundPool.pause(streamIds[i]);
					}
				}
			}
		}
		// Recorded even when sound is off, so resume always has a starting moment to measure from.
		pausedTime = Engine.getTime();		
	}

	public void resume()
	{
		// Turns the stored moment into the paused duration. Paused at 10000 and resumed at 13000
		// gives 3000, which is added to the end times and to the music's start time so that the
		// pause does not count.
		pausedTime = Engine.getTime() - pausedTime;

		if ( soundActive)
		{
			if ( currentMusic != null )
			{
				int _id = currentMusic.id;
				if ( players[_id] != null )
				{
					try {players[_id].start();} catch (Exception e) {}
				}
			}

			if ( soundPool != null)
			{
				Engine.getTime();
				for (int i=nMusics;i<nResources;i++)
				{
					if (playing[i])
					{
						soundsEndTime[i] += pausedTime;
						soundPool.resume(streamIds[i]);
					}
				}
			}
		}
		if ( currentMusic != null )
			currentMusic.startedTime += pausedTime;		
	}

	long pausedTime;

	/**
	 * Finds the id of the finished player and marks it stopped; currentMusic is cleared later by
	 * processSound, not here.
	 */
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		if (mp != null)
		{
			for (int i=0;i<nMusics;i++)
			{				
				if (players[i] == mp)
				{
					playing[i] = false;
					if ( currentMusic != null && currentMusic.id == i)
					{
						mustRemoveCurrentMusic = true; 
					}
					return;
				}
			}
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		onCompletion(mp);
		return false; //Prefer other registered listener of "onCompletion" to be called
	}	

	//Called By Java before destroys the object
	@Override
	public void finalize()
	{
		stopAllSounds();
		deallocateAllSounds();
	}
}
