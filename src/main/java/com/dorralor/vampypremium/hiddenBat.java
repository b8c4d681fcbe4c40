/*
 * Bat that starts invisible and is placed in a random cabinet in the room. It does nothing until
 * that cabinet opens; then it becomes visible, screams and runs the normal bat behaviour.
 */
package com.dorralor.vampypremium;

class hiddenBat extends bat
{

cabinet myCabinet;
    
    public hiddenBat(room _myRoom)
    {
        super(_myRoom);
        setVisible(false);
    }        
    
    public void process()
    {
        if (myCabinet==null)
        {
            super.process();
        }
        else
        {
            if (myCabinet.isOpen())
            {
                // Clearing myCabinet switches to the bat behaviour from the next call on.
                myCabinet=null;
                setVisible(true);
                playSound(Sfx_batScreamSound,1);
            }
        }
    }
    
    public boolean setPosition()
    {
        boolean result=false;
        collisionableDecorationMng cdm=myRoom.myInfo.collisionableDecoration;
        int n=cdm.getNObjects(ACTOR_ID_CABINET);
        if (n>0)
        {
            int pos=myEngine.getRndInt(n);
            // Rewinds the iterator, then skips pos cabinets. For example, n=3 and pos=2 gives two
            // skips, so the next call returns the third cabinet.
            cdm.getPos=0;
            for (int i=0 ; i<pos ; i++)
            {
                cdm.getNextObject(ACTOR_ID_CABINET);
            }
            myCabinet=(cabinet)cdm.getNextObject(ACTOR_ID_CABINET);    
            // Placed 12 above the cabinet's position.
            setCoords(myCabinet.x,myCabinet.y-12);
            result=true;
        }
        return result;
    }
}
