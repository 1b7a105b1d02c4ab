/*
 * Builds one level of the climb: a vertical column of spinning yarn bodies, then spikes and arrows
 * between them, up to two power-ups beside them, a door above the top yarn, and walls plus a
 * ceiling bar sized to reach the door. createLevel runs these steps in a fixed order because each
 * one reads what an earlier step stored. Hazards need the yarns and the hasSpike and arrows
 * arrays, power-ups reuse the PRNG field set by createYarns, the door sits on the last yarn, and
 * the walls take their height from the door. The yarns array stays in bottom-to-top order, which
 * the getters and getNextYarnPosition rely on.
 */
package com.jalnolor.templeadventure.objects.yarn;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.jalnolor.templeadventure.objects.hazard.Arrow;
import com.jalnolor.templeadventure.objects.hazard.Spike;
import com.jalnolor.templeadventure.objects.powerups.FloorDelay;
import com.jalnolor.templeadventure.objects.powerups.Magnet;
import com.jalnolor.templeadventure.objects.powerups.PowerUp;
import com.jalnolor.templeadventure.objects.powerups.SlowFall;
import com.jalnolor.templeadventure.objects.powerups.SuperJump;
import com.jalnolor.templeadventure.scenes.GameScene;
import com.jalnolor.templeadventure.system.DLog;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.game.PowerUpType;
import com.jalnolor.templeadventure.system.game.UserData;
import com.jalnolor.templeadventure.system.game.UserDataType;
import com.jalnolor.templeadventure.util.Utils;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class LevelManager {
    /**
     * Size codes understood by newYarn; createYarns picks among them with level-dependent odds.
     */
    private static final int TAMANHO_PEQUENO = 0;
    private static final int TAMANHO_MEDIO = 1;
    private static final int TAMANHO_GRANDE = 2;

    private ResourcesManager resources;
    private PhysicsWorld world;
    private Yarn[] yarns;
    private int nYarns;

    private GameScene game;

    /**
     * One flag per yarn, set when a spike is placed on it so no yarn gets a second one.
     */
    private boolean[] hasSpike;
    /**
     * Slot i holds the arrow placed in the gap above yarn i; there is one slot per gap between
     * neighbouring yarns.
     */
    private Arrow[] arrows;

    private ArrayList<PowerUp> powerUps = new ArrayList<>();
    private Sprite doorSprite;

    /**
     * Set by createWalls; stays zero until createLevel has run.
     */
    private float wallHeight;

    /**
     * Assigned in createYarns and reused by createPowerUps, so createYarns must run first.
     */
    private Random PRNG;

    private float CAMERA_W;
    private float CAMERA_H;

    /**
     * Caches the camera size once; all layout below is computed in these units.
     */
    public LevelManager(ResourcesManager pResources, PhysicsWorld pWorld, GameScene pGame) {
        resources = pResources;
        world = pWorld;
        game = pGame;
        CAMERA_W = resources.camera.getWidth();
        CAMERA_H = resources.camera.getHeight();
    }

    public void createLevel(int level, Entity parent) {
        createYarns(level, parent);
        createHazard(level, parent);
        createPowerUps(level, parent);
        createDoor(parent);
        createWalls();
    }

    public void createYarns(int level, Entity parent) {
        PRNG = Utils.getPRNG();
        // nextInt(2) + 1 gives 1 or 2, so the bottom yarn is medium or large, never small.
        int tamanho = PRNG.nextInt(2) + 1;
        float vAng;

        if (level == 1) {
            nYarns = 5;
        } else {
            nYarns = 15;
        }
        yarns = new Yarn[nYarns];
        hasSpike = new boolean[yarns.length];
        arrows = new Arrow[yarns.length - 1];

        int i;
         for (i = 0; i < nYarns; i++) {
            hasSpike[i] = false;
        }

        Yarn yarn = newYarn(tamanho);
        // The center is placed half a height above 270, so the yarn's lower edge rests at 270.
        float yAnt = 270 + 0.5f * yarn.sprite.getHeight();
        // nYarns / 3 is 1 for 5 yarns and 5 for 15, so level 1 lands in case 1, levels 2-4 in case
        // 0, 5-9 in case 1, 10-14 in case 2 and 15 up in the default. Each case picks a random
        // sign and a magnitude of 0.1 * (nextInt(10) + base); for example, case 0 gives 3.0 to
        // 3.9.
        switch (level / (nYarns / 3)) {
            case 0:
                vAng = (-1 + 2 * PRNG.nextInt(2)) * (0.1f * (PRNG.nextInt(10) + 30));
                break;
            case 1:
                vAng = (-1 + 2 * PRNG.nextInt(2)) * (0.1f * (PRNG.nextInt(10) + 34));
                break;
            case 2:
                vAng = (-1 + 2 * PRNG.nextInt(2)) * (0.1f * (PRNG.nextInt(10) + 38));
                break;
            default:
                vAng = (-1 + 2 * PRNG.nextInt(2)) * (0.1f * (PRNG.nextInt(10) + 42));
        }
        yarn.createBody(0, vAng, 0.5f * CAMERA_W, yAnt, world, resources);
        yarns[0] = yarn;
        parent.attachChild(yarn);

        // raioAnt carries the previous yarn's radius so the next center is spaced by both radii.
        float raio = 0.5f * yarn.sprite.getWidth();
        float raioAnt = raio;
        // vLimit bounds the vertical gap between yarn edges; hLimit is the margin kept from each
        // side of the screen.
        float vLimit = 74;
        float hLimit = 50;
        for (i = 1; i < nYarns; i++) {
            // The top yarn, which carries the door, is always medium or large.
            if (i == nYarns - 1) {
                int sorteio = PRNG.nextInt(2);
                if (sorteio == 0) tamanho = TAMANHO_MEDIO;
                else tamanho = TAMANHO_GRANDE;
            } else {
                int sorteio = PRNG.nextInt(100);
                // sorteio is 0-99, so each threshold reads as a percentage; for example, level 4
                // gives 10% small, 50% medium and 40% large.
                switch (level) {
                    case 1:
                        // At i == 1, tamanho still holds the bottom yarn's size, so on level 1 a
                        // medium bottom yarn is always followed by a large one.
                        if (i == 1 && tamanho == TAMANHO_MEDIO)
                            tamanho = TAMANHO_GRANDE;
                        else if (sorteio < 20) {
                            tamanho = TAMANHO_MEDIO;
                        }
                        else {
                            tamanho = TAMANHO_GRANDE;
                        }
                        break;
                    case 2:
                        if (sorteio < 40) {
                            tamanho = TAMANHO_MEDIO;
                        }
                        else {
                            tamanho = TAMANHO_GRANDE;
                        }
                        break;
                    case 3:
                        if (sorteio < 50) {
                            tamanho = TAMANHO_MEDIO;
                        }
                        else {
                            tamanho = TAMANHO_GRANDE;
                        }
                        break;
                    case 4:
                        if (sorteio < 10) {
                            tamanho = TAMANHO_PEQUENO;
                        }
                        else if (sorteio < 60) {
                            tamanho = TAMANHO_MEDIO;
                        }
                        else {
                            tamanho = TAMANHO_GRANDE;
                        }
                        break;
                    case 5:
                        if (sorteio < 20) {
                            tamanho = TAMANHO_PEQUENO;
                        }
                        else if (sorteio < 70) {
                            tamanho = TAMANHO_MEDIO;
                        }
                        else {
                            tamanho = TAMANHO_GRANDE;
                        }
                        break;
                    case 6:
                        if (sorteio < 40) {
                            tamanho = TAMANHO_PEQUENO;
                        }
                        else if (sorteio < 80) {
                            tamanho = TAMANHO_MEDIO;
                        }
                        else {
                            tamanho = TAMANHO_GRANDE;
                        }
                        break;
                    // Levels 7 and up: 50% small, 40% medium, 10% large.
                    default:
                        if (sorteio < 50) {
                            tamanho = TAMANHO_PEQUENO;
                        }
                        else if (sorteio < 90) {
                            tamanho = TAMANHO_MEDIO;
                        }
                        else {
                            tamanho = TAMANHO_GRANDE;
                        }
                }
            }

            // This uses the same band index as the bottom yarn, but the ranges narrow toward 4.0:
            // case 0 gives 3.0-4.0, case 1 gives 3.3-4.0, case 2 gives 3.6-4.0 and the default
            // gives exactly 4.0, each with a random sign.
            switch (level / (nYarns / 3)) {
                case 0:
                    vAng = (-1 + 2 * PRNG.nextInt(2)) * (0.1f * (PRNG.nextInt(11) + 30));
                    break;
                case 1:
                    vAng = (-1 + 2 * PRNG.nextInt(2)) * (0.1f * (PRNG.nextInt(8) + 33));
                    break;
                case 2:
                    vAng = (-1 + 2 * PRNG.nextInt(2)) * (0.1f * (PRNG.nextInt(5) + 36));
                    break;
                default:
                    vAng = (-1 + 2 * PRNG.nextInt(2)) * 4.0f;
            }
            yarn = newYarn(tamanho);
            raio = 0.5f * yarn.sprite.getWidth();
            // The gap between this yarn's lower edge and the previous yarn's upper edge is vLimit
            // plus nextInt(74), so 74 to 147; adding both radii keeps neighbouring yarns from
            // overlapping vertically.
            float y = PRNG.nextInt((int) vLimit) + vLimit + raio + raioAnt + yAnt;
            // The center x runs from hLimit + raio to CAMERA_W - hLimit - raio - 1; for a 480-wide
            // camera and radius 40 that is 90 to 389. The nextInt bound must be positive, so
            // CAMERA_W must exceed 100 plus the yarn's diameter.
            float x = hLimit + raio + PRNG.nextInt((int) (CAMERA_W - 2.0F * hLimit - 2.0F * raio));
            yarn.createBody(i, vAng, x, y, world, resources);
            yarns[i] = yarn;
            parent.attachChild(yarn);
            // Carried forward so the next yarn stacks above this one.
            yAnt = y;
            raioAnt = raio;
        }

    }

    /**
     * info selects the value: 0 is the yarn count (iYarn ignored), and 1 to 4 are x, y, width and
     * height of yarn iYarn's sprite; any other code returns 0.
     */
    public float getYarnInfo(int info, int iYarn) {
        float f;
        switch(info) {
            case 0:
                f = nYarns;
                break;
            case 1:
                f = yarns[iYarn].getSprite().getX();
                break;
            case 2:
                f = yarns[iYarn].getSprite().getY();
                break;
            case 3:
                f = yarns[iYarn].getSprite().getWidth();
                break;
            case 4:
                f = yarns[iYarn].getSprite().getHeight();
                break;
            default:
                f = 0;
        }
        return f;
    }

    /**
     * cont starts at 2 and countLimit is level * 2 (capped at nYarns * 2), so level 1 gets no
     * hazards. Each pass adds one to cont through the loop, plus one per hazard placed. Level 3
     * trace: the limit is 6; pass one places a spike (3), an arrow (4), then the loop step gives
     * 5; in pass two a spike on a fresh yarn reaches 6 and returns.
     */
    private void createHazard(int level, Entity parent) {
        Spike mSpike;
        Arrow mArrow;
        int cont = 2;
        int countLimit = level*2;
        Random PRNG = Utils.getPRNG();
        int pos;

        if(level > nYarns) countLimit = nYarns*2;

        for(; cont<countLimit; cont++) {
            pos = 0;
            while (pos == 0) pos = PRNG.nextInt(nYarns);

            // Spikes start at level 3; a yarn that already has one is skipped without redrawing.
            if(level > 2 && !hasSpike[pos]) {
                mSpike = new Spike(resources);
                mSpike.createBody(yarns[pos], world);
                parent.attachChild(mSpike);
                hasSpike[pos] = true;
                cont++;
            }
            // Stops right after a spike that used up the budget, before an arrow is drawn.
            if (cont >= countLimit) return;
            // pos is 0 to nYarns - 4, so the two highest gaps never get an arrow.
            pos = PRNG.nextInt(nYarns - 3);
            if (arrows[pos] == null) {
                mArrow = new Arrow(resources);
                // The arrow's height is the midpoint between the upper edge of yarn pos and the
                // lower edge of yarn pos + 1; the random boolean is passed on to Arrow.createBody.
                mArrow.createBody(world, ((yarns[pos].getSprite().getY() + 0.5f * yarns[pos].getSprite().getHeight()) +(yarns[pos+1].getSprite().getY() - 0.5f * yarns[pos+1].getSprite().getHeight()))*0.5f, PRNG.nextBoolean());
                parent.attachChild(mArrow);
                arrows[pos] = mArrow;
                cont++;
            }

        }
    }

    private void createDoor(Entity parent) {
        doorSprite = new Sprite(0, 0, resources.door2_region, resources.vbom);
        // The door center sits 1.1 door heights above the top yarn's upper edge, horizontally
        // centered on the camera.
        doorSprite.setPosition(CAMERA_W * 0.5f, yarns[nYarns - 1].getSprite().getY() + 0.5f * yarns[nYarns - 1].getSprite().getHeight() + 1.1f * doorSprite.getHeight());
        // The last argument makes the fixture a sensor, so it reports contacts without pushing
        // bodies; being kinematic, the door is not moved by gravity.
        FixtureDef doorDef = PhysicsFactory.createFixtureDef(1.0f, 0.0f, 0.0f, true);
        Body door = PhysicsFactory.createBoxBody(world, doorSprite, BodyDef.BodyType.KinematicBody, doorDef);
        door.setUserData(new UserData(UserDataType.USERDATA_DOOR));
        world.registerPhysicsConnector(new PhysicsConnector(doorSprite, door));
        parent.attachChild(doorSprite);
    }

    /**
     * Lower edge of the door; valid only after createDoor has run.
     */
    public float getEndCoinsY() {
        return (doorSprite.getY() - 0.5f * doorSprite.getHeight());
    }

    private void createWalls() {
        // Door center plus 1.5 door heights, which puts the wall tops one door height above the
        // door's upper edge.
        wallHeight = doorSprite.getY() + 1.5f * doorSprite.getHeight();

        // The rectangles only give the bodies their size and position and none is attached to the
        // scene here; the inner walls are 3 wide, centered 4 from each screen edge, and span 0 to
        // wallHeight.
        Rectangle leftWall = new Rectangle(4.0f, 0.5f * wallHeight, 3.0f, wallHeight, resources.vbom);
        Rectangle rightWall = new Rectangle(CAMERA_W - 4.0f, 0.5f * wallHeight, 3.0f, wallHeight, resources.vbom);
        // The outer pair sits 30 further out (10 wall widths); its center is raised 85 and its
        // height cut by 150, so it spans 160 to wallHeight + 10.
        Rectangle leftWall2 = new Rectangle(leftWall.getX() - 10.0f * leftWall.getWidth(), 85.0f + leftWall.getY(), leftWall.getWidth(), leftWall.getHeight() - 150.0f, resources.vbom);
        Rectangle rightWall2 = new Rectangle(rightWall.getX() + 10.0f * rightWall.getWidth(), 85.0f + rightWall.getY(), rightWall.getWidth(), rightWall.getHeight() - 150.0f, resources.vbom);
        // A ceiling bar five camera widths wide, lying just above the wall tops.
        Rectangle topCollision = new Rectangle(0.5f * CAMERA_W, wallHeight + 1.0f, 5.0f * CAMERA_W, 3.0f, resources.vbom);
        final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(100.0f, 0.0f, 1.0f);
        final Body leftBody = PhysicsFactory.createBoxBody(world, leftWall, BodyDef.BodyType.StaticBody, wallFixtureDef);
        leftBody.setUserData(new UserData(UserDataType.USERDATA_PAREDE_ESQUERDA));
        final Body rightBody = PhysicsFactory.createBoxBody(world, rightWall, BodyDef.BodyType.StaticBody, wallFixtureDef);
        rightBody.setUserData(new UserData(UserDataType.USERDATA_PAREDE_DIREITA));
        // The outer walls are dynamic but cannot rotate, and they carry the same side user data
        // types as the inner walls.
        final Body leftBody2 = PhysicsFactory.createBoxBody(world, leftWall2, BodyDef.BodyType.DynamicBody, wallFixtureDef);
        leftBody2.setUserData(new UserData(UserDataType.USERDATA_PAREDE_ESQUERDA));
        leftBody2.setFixedRotation(true);
        final Body rightBody2 = PhysicsFactory.createBoxBody(world, rightWall2, BodyDef.BodyType.DynamicBody, wallFixtureDef);
        rightBody2.setUserData(new UserData(UserDataType.USERDATA_PAREDE_DIREITA));
        rightBody2.setFixedRotation(true);
        final Body dummy = PhysicsFactory.createBoxBody(world, topCollision, BodyDef.BodyType.StaticBody, wallFixtureDef);
        dummy.setUserData(new UserData(UserDataType.USERDATA_DUMMY));

        // The camera center may rise until the camera's top edge reaches the ceiling bar's center.
        game.setMaxCameraHeight(topCollision.getY() - 0.5f * CAMERA_H);
    }

    /**
     * Any size code outside 0-2 yields null.
     */
    private Yarn newYarn(int size) {
        Yarn yarn;
        switch (size) {
            case TAMANHO_PEQUENO:
                yarn = new SmallYarn(resources);
                break;
            case TAMANHO_MEDIO:
                yarn = new MediumYarn(resources);
                break;
            case TAMANHO_GRANDE:
                yarn = new LargeYarn(resources);
                break;
            default:
                yarn = null;
                break;
        }
        return yarn;
    }

    /**
     * Tries up to two power-ups. A draw outside 0-3 skips that attempt. A drawn type that is
     * locked (level 0), or equal to the first power-up already listed, ends the method, so a level
     * can finish with zero or one power-up.
     */
    private void createPowerUps(int level, Entity parent) {
        Sprite sprite = yarns[PRNG.nextInt(nYarns)].getSprite();
        PowerUp powerUp;
        int sorteio;
        int pos;
        for (int i = 0; i < 2; i++) {
            sorteio = PRNG.nextInt(PowerUpType.values().length);
            switch (sorteio) {
                case 0:
                    if (GameManager.INSTANCE.getPowerUpLevel(PowerUpType.POWERUPTYPE_SUPERJUMP) != 0 && (powerUps.isEmpty() || powerUps.get(0).getType() != PowerUpType.POWERUPTYPE_SUPERJUMP))
                        powerUp = new SuperJump(resources);
                    else
                        return;
                    break;
                case 1:
                    if (GameManager.INSTANCE.getPowerUpLevel(PowerUpType.POWERUPTYPE_FLOORDELAY) != 0 && (powerUps.isEmpty() || powerUps.get(0).getType() != PowerUpType.POWERUPTYPE_FLOORDELAY))
                        powerUp = new FloorDelay(resources);
                    else
                        return;
                    break;
                case 2:
                    if (GameManager.INSTANCE.getPowerUpLevel(PowerUpType.POWERUPTYPE_MAGNET) != 0 && (powerUps.isEmpty() || powerUps.get(0).getType() != PowerUpType.POWERUPTYPE_MAGNET))
                        powerUp = new Magnet(resources);
                    else
                        return;
                    break;
                case 3:
                    if (GameManager.INSTANCE.getPowerUpLevel(PowerUpType.POWERUPTYPE_SLOWFALL) != 0 && (powerUps.isEmpty() || powerUps.get(0).getType() != PowerUpType.POWERUPTYPE_SLOWFALL))
                        powerUp = new SlowFall(resources);
                    else
                        return;
                    break;
                default:
                    continue;
            }

            // Level 1 picks any yarn but the bottom one. Otherwise each attempt picks from its own
            // half: for 15 yarns, i = 0 gives 1 + nextInt(6) = 1..6 and i = 1 gives 7 + 1 +
            // nextInt(6) = 8..13, so neither the bottom nor the top yarn is used.
            if(level == 1)
                pos = PRNG.nextInt(nYarns - 1) + 1;
            else
                pos = (nYarns * i) / 2 + 1 + PRNG.nextInt((nYarns - 2) / 2);

            sprite = yarns[pos].getSprite();
            // A random side is flipped once if the yarn leaves less than 1.5 power-up widths to
            // that screen edge; the new side is not rechecked, and the range test below covers
            // that case.
            boolean esquerda = PRNG.nextBoolean();
            if (esquerda) {
                if (sprite.getX() - 0.5f * sprite.getWidth() - 1.5f * powerUp.getSprite().getWidth() < 0.0f)
                    esquerda = false;
            } else {
                if (sprite.getX() + 0.5f * sprite.getWidth() + 1.5f * powerUp.getSprite().getWidth() > CAMERA_W)
                    esquerda = true;
            }

            int range;
            if (esquerda) {
                // range is the free width between the left screen edge and the yarn, minus one
                // power-up width, so x = half a width + nextInt(range) keeps the power-up clear of
                // the yarn. A range under 1 would make nextInt throw, so the attempt is skipped
                // instead.
                range = (int) (sprite.getX() - 0.5f * sprite.getWidth() - 1.0f * powerUp.getSprite().getWidth());
                if (range < 1) continue;
                DLog.d("LevelManager", "Criando PowerUp: Range = " + range);
                // y lies from 0.6 yarn heights below the yarn center up to 0.6 heights above it.
                powerUp.createBody(0.5f * powerUp.getSprite().getWidth() + PRNG.nextInt(range),
                        sprite.getY() - 0.6f * sprite.getHeight()
                                + PRNG.nextInt((int) (1.2f * sprite.getHeight())),
                        world, resources);
            } else {
                // Mirror of the left case, measured from the yarn's right edge to CAMERA_W.
                range = (int) (CAMERA_W - (sprite.getX() + 0.5f * sprite.getWidth() + 1.0f * powerUp.getSprite().getWidth()));
                if (range < 1) continue;
                DLog.d("LevelManager", "Criando PowerUp: Range = " + range);
                powerUp.createBody(sprite.getX() + 0.5f * sprite.getWidth()
                                + 0.5f * powerUp.getSprite().getWidth() + PRNG.nextInt(range),
                        sprite.getY() - 0.6f * sprite.getHeight()
                                + PRNG.nextInt((int) (1.2f * sprite.getHeight())),
                        world, resources);
            }
            // An endless pulse: scale 1 to 1.2 and back, 0.2 s each way.
            powerUp.getSprite().registerEntityModifier(
                    new LoopEntityModifier(
                            new SequenceEntityModifier(
                                    new ScaleModifier(0.2f, 1f, 1.2f),
                                    new ScaleModifier(0.2f, 1.2f, 1f)
                            )
                    )
            );
            parent.attachChild(powerUp);
            powerUps.add(powerUp);
            // Level 1 stops after one power-up is placed.
            if(level == 1) break;
        }
    }

    public int getYarnCount() {
        return nYarns;
    }

    /**
     * Index 0 is the bottom yarn and nYarns - 1 the top one under the door.
     */
    public Yarn getYarn(int index) {
        return yarns[index];
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<PowerUp> getPowerUps() {
        return powerUps;
    }

    /**
     * Medium and small yarns detach themselves here and return their sprite to their pool.
     */
    public void destroy() {
        for (int i = 0; i < nYarns; i++) {
            yarns[i].destroy();
        }
    }

    public float getWallHeight() {
        return wallHeight;
    }

    /**
     * Matches by reference and returns the next yarn's sprite position; it returns null when the
     * yarn is the top one and (0, 0) when the yarn is not in this level.
     */
    public Vector2 getNextYarnPosition(Yarn yarn) {
        Vector2 pos = new Vector2(0.0f, 0.0f);
        for (int i = 0; i < nYarns; i++) {
            if (yarn == yarns[i]) {
                if (i == nYarns - 1)
                    pos = null;
                else
                    pos.set(yarns[i + 1].getSprite().getX(), yarns[i + 1].getSprite().getY());
                break;
            }
        }
        return pos;
    }
}
