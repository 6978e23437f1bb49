/*
 * Runs short-lived effect sprites and dropped pickups on top of the Animation base. addParaticles
 * builds one or more particles for a numbered effect, sets position, type and dir, calls init and
 * registers each one with Win.spriteAddElement. Each draw call first moves the particle by its
 * type's rule and then renders it, so movement advances once per drawn frame. praticleUpdate
 * advances the animation after an optional hidden delay, and reset decides at the last frame
 * whether the particle loops or is marked dead. Type and dir must be set before init, because init
 * reads both.
 */
package lx.game;

import javax.microedition.lcdui.Graphics;

public class Praticle extends Animation {
	/**
	 * Velocities used by type 6 (bouncing drop) and types 9/10 (horizontal drift).
	 */
	int vy, vx;
	/**
	 * type picks the motion in init and draw and the end-of-animation rule in reset; -1 falls
	 * through to the default branches.
	 */
	byte type = -1, endType = -1;
	String name;
	/**
	 * Remaining update count for types 0/1, which keep looping while it is positive.
	 */
	int life;
	/**
	 * rndx/rndy are per-frame steps, nx is the distance covered by types 2 and 3, and fy is a
	 * height offset added when drawing (negative means above the ground).
	 */
	int rndx, rndy, nx, fy;
	/**
	 * Number of updates to stay hidden before animating starts.
	 */
	int space;
	boolean show;
	int sign1, sign2;
	int dir;
	/**
	 * How many animation ends are allowed before the particle dies; 0 means it dies at the first
	 * end.
	 */
	int lastTime;
	/**
	 * vMAX is the number of rising frames for a type 6 drop, vfy its vertical step and vTime its
	 * frame counter.
	 */
	int vMAX, vfy = 20, vTime;
	boolean vAct;
	int x;
	int y;
	int ID;
	boolean dead;
	/**
	 * A value of zero or more is an Arm item id; a negative value is a money amount, paid as its
	 * absolute value.
	 */
	int armID; // 用于掉的东西
	int skillID;

	public Praticle(String name, int animationSpeed) {
		this.vMAX = 5;
		this.name = name;
		this.initAni(name + ".png", name + ".act", animationSpeed);
	}

	/**
	 * The same rid is stored as both action ID and armID; -1 picks action 0 when dir is 3 and
	 * action 1 otherwise.
	 */
	public void init(int rid) {
		this.tp = 1;
		this.dead = false;
		this.show = true;
		this.currentID = 0;
		this.ID = rid;
		this.armID = rid;
		switch (rid) {
		case -1:
			if (dir == 3)
				setAction(0);
			else
				setAction(1);
			break;
		default:
			setAction(rid);
			break;
		}
		switch (this.type) {
		default:
			break;
		case 0:
		case 1:
			rndx = Win.getRandom(7, 14);
			rndy = Win.getRandom(9, 15);
			break;
		// Fixed speed of 5 on both axes, with each direction sign chosen with roughly even odds.
		case 2:
			rndx = 5;
			rndy = 5;
			if (Win.getRandom(0, 100) > 50)
				this.sign1 = -1;
			else
				this.sign1 = 1;
			if (Win.getRandom(0, 100) > 50)
				this.sign2 = -1;
			else
				this.sign2 = 1;
			break;
		case 5:
			// Negative so the particle rises; draw halves rndy only while it is positive.
			rndy = -5;
			break;
		case 6:
			int maxmove = 4;
			vx = Win.getRandom(-maxmove, maxmove);
			vy = Win.getRandom(-maxmove, maxmove);
			break;
		}
	}

	/**
	 * While space is positive the particle stays hidden and only counts down, becoming visible on
	 * the call that reaches 0. Example: space 3 hides it for three calls, and the fourth call
	 * animates.
	 */
	public void praticleUpdate() {
		if (this.space <= 0) {
			this.runUpdate();
			this.life--;
			this.reset();
		} else {
			this.show = false;
			space--;
			if (space <= 0) {
				this.show = true;
			}
		}
	}

	@Override
	public void reset() {
		// Only acts once the frame counter reaches the last frame. Types 2, 3, 4, 6 and 7 loop
		// forever here. Types 0/1 loop while life is positive. Type 9 rewinds three frames. Other
		// types hold the last frame. Those that do not return then spend lastTime: with lastTime
		// 2, the first end leaves 1 and the second end sets dead.
		if (currentID >= currentMAX) {
			switch (this.type) {
			default:
				currentID = currentMAX;
				break;
			case 0:
			case 1:
				currentID = 0;
				if (this.life > 0) {
					return;
				}
				break;
			case 2:
			case 3:
			case 4:
			case 6:
			case 7:
				currentID = 0;
				return;
			case 8:
				currentID = 0;
				break;
			case 9:
				currentID = currentMAX - 3;
				break;
			}
			if (lastTime > 0) {
				lastTime--;
			}
			if (lastTime <= 0)
				this.dead = true;
		}
	}

	/**
	 * Values of num outside 0 to 9, and 0 to 9 other than those listed, add nothing. Cases 1 to 3
	 * use the "/cz" sheet as rising type 5 sprites lifted by 0, 20 or 50 px. init does not read
	 * layer, so setting it before or after init is the same.
	 */
	public static void addParaticles(int num, int x, int y, int dir) {
		Praticle ptl;
		switch (num) {
		case 1:
			ptl = new Praticle("/cz", 0);
			ptl.x = x;
			ptl.y = y;
			ptl.type = 5;
			ptl.init(1);
			ptl.layer = 1;
			Win.spriteAddElement(ptl);
			break;
		case 2:
			ptl = new Praticle("/cz", 0);
			ptl.x = x;
			ptl.y = y - 20;
			ptl.type = 5;
			ptl.init(2);
			ptl.layer = 1;
			Win.spriteAddElement(ptl);
			break;
		case 3:
			ptl = new Praticle("/cz", 0);
			ptl.x = x;
			ptl.y = y - 50;
			ptl.type = 5;
			ptl.init(0);
			ptl.layer = 1;
			Win.spriteAddElement(ptl);
			break;
		case 4:
			ptl = new Praticle("/sji", 0);
			ptl.x = x;
			ptl.y = y;
			ptl.init(16);
			ptl.layer = 1;
			Win.spriteAddElement(ptl);
			break;
		case 6:
			ptl = new Praticle("/sji", 0);
			ptl.x = x;
			ptl.y = y;
			ptl.dir = dir;
			ptl.init(-1);
			Win.spriteAddElement(ptl);
			break;
		case 9:
			ptl = new Praticle("/lizi", 0);
			ptl.x = x;
			ptl.y = y;
			ptl.layer = 1;
			ptl.init(1);
			Win.spriteAddElement(ptl);
			break;
		case 8:
			ptl = new Praticle("/lizi", 0);
			ptl.x = x;
			ptl.y = y - 5;
			ptl.init(3);
			ptl.layer = 1;
			Win.spriteAddElement(ptl);
			break;
		case 5:
			ptl = new Praticle("/lizi", 0);
			ptl.x = x;
			ptl.y = y;
			ptl.type = 2;
			ptl.init(0);
			Win.spriteAddElement(ptl);
			break;
		case 0:
			// Five particles, each scattered up to 20 px on each axis.
			for (int i = 0; i < 5; i++) {
				ptl = new Praticle("/sji", 0);
				ptl.x = x + Win.getRandom(-20, 20);
				ptl.y = y + Win.getRandom(-20, 20);
				ptl.dir = dir;
				ptl.init(0);
				ptl.layer = 1;
				Win.spriteAddElement(ptl);
			}
			break;
		case 7:
			ptl = new Praticle("/sji", 0);
			ptl.x = x;
			ptl.y = y;
			ptl.dir = dir;
			ptl.init(0);
			ptl.layer = 1;
			Win.spriteAddElement(ptl);
			break;
		}
	}

	@Override
	public void draw(Graphics g) {
		switch (this.type) {
		default:
			break;
		case 0:
			x += this.rndx;
			y += this.rndy;
			break;
		case 1:
			x -= this.rndx;
			y += this.rndy;
			break;
		case 2:
			x += this.rndx * this.sign1;
			this.nx += this.rndx;
			y += this.rndy * this.sign2;
			// nx grows 5 per frame, so after the fifth frame (25 > 20) the horizontal sign flips
			// and the particle switches to type 3. Type 3 runs five more frames and then homes in
			// as type 4.
			if (this.nx > 20) {
				if (this.sign1 == 1)
					this.sign1 = -1;
				else
					this.sign1 = 1;
				this.nx = 0;
				this.type = 3;
			}
			break;
		case 3:
			x += this.rndx * this.sign1;
			this.nx += this.rndx;
			y += this.rndy * this.sign2;
			if (this.nx > 20) {
				this.nx = 0;
				this.type = 4;
			}
			break;
		case 4:
			// Steps grow by 1 every frame. Each axis moves only while more than 10 px from the
			// target, and the vertical target is the middle of role[0]'s body.
			this.rndx++;
			this.rndy++;
			if (Math.abs(x - Win.role[0].mapx) > 10) {
				if (x > Win.role[0].mapx)
					x -= this.rndx;
				else
					x += this.rndy;
			}
			if (Math.abs(y
					- (Win.role[0].mapy + Win.role[0].fy - Win.role[0].bodyHeight / 2)) > 10) {
				if (y > Win.role[0].mapy + Win.role[0].fy)
					y -= this.rndx;
				else
					y += this.rndy;
			}
			// The hit box is 10x10 against the body enlarged by 10. On contact the particle adds a
			// soul and power, spawns a flash at a random body height and dies.
			if (Win.collision(x, y, 10, 10, Win.role[0].mapx, Win.role[0].mapy
					+ Win.role[0].fy - Win.role[0].bodyHeight,
					Win.role[0].bodyWidth + 10, Win.role[0].bodyHeight + 10)) {
				Win.soul++;
				Win.powerGet(1);
				Praticle ptl = new Praticle("/lizi", 0);
				ptl.x = Win.role[0].mapx + 10;
				ptl.y = Win.role[0].mapy
						+ Win.role[0].fy
						- Win.role[0].bodyHeight
						+ Win.getRandom(0, Win.role[0].bodyHeight);
				ptl.layer = 1;
				ptl.init(1);
				Win.spriteAddElement(ptl);
				this.dead = true;
				return;
			}
			break;
		case 5:
			// With rndy at -5 from init, the halving never runs and the particle rises 5 px every
			// frame.
			y += rndy;
			if (rndy > 0)
				rndy /= 2;
			break;
		case 6:
			if (!vAct) {
				x += vx;
				y += vy;
				if (vx > 0) {
					// When Win.checkNpcMove rejects a step, that axis velocity is reversed, which
					// bounces the drop.
					if (!Win.checkNpcMove(x, y, Win.abs(vx), 2))
						vx = -vx;
				} else {
					if (!Win.checkNpcMove(x, y, Win.abs(vx), 3))
						vx = Win.abs(vx);
				}
				if (vy > 0) {
					if (!Win.checkNpcMove(x, y, Win.abs(vy), 0))
						vy = -vy;
				} else {
					if (!Win.checkNpcMove(x, y, Win.abs(vy), 1))
						vy = Win.abs(vy);
				}

				// Height trace with vfy 20 and vMAX 5: fy goes -20, -30, -35, -37, then falls -36,
				// -34, -30, -22, -6, and reaches 26 on frame 10, where it is clamped to 0 and
				// lands.
				vTime++;
				if (vTime < vMAX) {
					fy -= vfy;
					if (vfy >= 2)
						vfy /= 2;
				} else {
					fy += vfy;
					vfy *= 2;
				}
			}
			// After landing this block runs every frame. It compares screen-space boxes and pulls
			// the drop 2 px per axis toward the player while both distances are under 50 px.
			if (fy >= 0) {
				fy = 0;
				vAct = true;
				Rection loact = this.getLoact(0);
				int kx = loact.x + Win.x + x;
				int ky = loact.y + Win.y + y;
				int kw = loact.w;
				int kh = loact.h;
				int ox = Win.role[0].mapx + Win.x;
				int oy = Win.role[0].mapy + Win.role[0].fy + Win.y - 10;
				int ow = 16;
				int oh = 16;

				int offx = 50;
				if (Win.abs(ox - kx) < offx && Win.abs(oy - ky) < offx) {
					// 如果还有包裹空余
					boolean imove = false;
					if (armID >= 0) {
						// An item moves only if the bag has room; otherwise a message is queued,
						// but only when the message list is empty.
						if (!Arm.isGoodsFull())
							imove = true;
						else if (SoftMessage.msgList.size() == 0)
							SoftMessage
									.addMessage(new SoftMessage("空间已满", 10, -1));
					} else
						imove = true;

					if (imove) {
						if (kx < ox - 2)
							x += 2;
						if (kx > ox + 2)
							x -= 2;
						if (ky < oy - 2)
							y += 2;
						if (ky > oy + 2)
							y -= 2;
					}
				}
				if (Win.collision(kx, ky, kw, kh, ox, oy, ow, oh)) {

					if (armID >= 0) {
						// With a full bag it returns before drawing and stays on the ground. When
						// the item is picked up, the message colour comes from keyColorIndex at
						// the item's column-26 value plus 5, or 0 when that index is out of range.
						if (!Arm.isGoodsFull()) {
							Arm.addGoods(armID);
							int color = 0;
							int idx = Arm.data.getValue(armID, 26) + 5;
							if (idx >= 0 && idx < Win.keyColorIndex.length)
								color = Win.keyColorIndex[idx];
							Win.addMessage("获得 ["
									+ Arm.data.getString(0, armID) + "]",
									color);
						} else
							return;
					} else {
						Win.money += Win.abs(armID);
						Win.addMessage("获得金钱 " + Win.abs(armID));
					}
					// Switching to type -1 stops pickup logic. The return skips drawing for this
					// frame.
					this.type = -1;
					Win.addAttackNum(Win.N_ANI, x, y - 5, 0, 3, 2);
					return;
				}
			}
			break;
		case 8:
			x = Win.role[0].mapx;
			y = Win.role[0].mapy;
			break;
		case 9:
			x += this.vx;
			break;
		case 10:
			x -= this.vx;
			break;
		}

		if (this.show) {
			if (this.type == 6) {
				// 绘制物品
				int imgID;
				// Money drops use module 50. An image id outside the rect table falls back to 0.
				if (armID >= 0) {
					Arm arm = new Arm(armID);
					imgID = arm.imgID;
				} else
					imgID = 50;
				if (imgID < 0 || imgID >= this.rect.length) {
					imgID = 0;
				}

				// The last argument cycles through 0 to 7 while airborne and is 0 once landed.
				if (fy < 0)
					drawModule(g, x + Win.x - 8, y + Win.y + fy - 16, imgID,
							Win.gameTimes % 8);
				else
					drawModule(g, x + Win.x - 8, y + Win.y + fy - 16, imgID, 0);
			} else
				draw(g, x + Win.x, y + Win.y + fy);
		}
	}
}
